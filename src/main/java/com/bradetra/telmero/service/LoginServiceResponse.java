/*
 * Adds the district lists to the inherited status and error message; each Districts entry wraps
 * its own list, so districts come two lists deep.
 */
package com.bradetra.telmero.service;

import com.bradetra.telmero.models.Districts;
import java.io.Serializable;
import java.util.List;

/**
 * Reply to the sign-in request.
 */
public class LoginServiceResponse extends ServiceResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Districts> districts;

    public List<Districts> getDistricts() {
        return districts;
    }
}
