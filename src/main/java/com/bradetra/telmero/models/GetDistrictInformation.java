package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

/**
 * A district with its mandals and their villages, as the audit server sends it.
 */
public class GetDistrictInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text, so codes like "01" in TelmeRoConstants keep their leading zero.
     */
    private String districtCode;
    private String districtName;
    /**
     * Null when the reply has no mandalsList.
     */
    private List<MandalsList> mandalsList;

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public List<MandalsList> getMandalsList() {
        return mandalsList;
    }
}
