/*
 * Write-only request body with setters but no getters. Its three values leave it through
 * field-based serialization such as Gson's, which uses the field names as JSON keys.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

/**
 * What the sign-in request sends.
 */
public class UserLogin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String password;
    private String version;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
