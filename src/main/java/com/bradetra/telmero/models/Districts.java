package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

/**
 * The districts an auditor may audit, as the sign-in reply sends them.
 */
public class Districts implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No setter: Gson fills this from the reply and leaves it null when the field is missing.
     */
    private List<GetDistrictInformation> districtsList;

    public List<GetDistrictInformation> getDistrictsList() {
        return districtsList;
    }
}
