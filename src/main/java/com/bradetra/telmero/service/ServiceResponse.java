package com.bradetra.telmero.service;

import java.io.Serializable;

/**
 * Status and message that every audit server reply carries.
 */
public class ServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No setters; Gson fills both, and either stays null when the reply omits it.
     */
    private String status;
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
