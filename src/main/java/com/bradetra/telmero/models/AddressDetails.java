/*
 * Serializable bean of five strings, each with a getter and setter that store the value unchecked,
 * so any may be null or empty.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

/**
 * Where the audited household lives; the district comes from the district the auditor fetched.
 */
public class AddressDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by name; TelmeRoConstants.districtsMap maps that name to its code when one is needed.
     */
    private String districtName;
    private String mandalName;
    private String villageName;
    /**
     * A String, so leading zeros survive and no digit or length check happens here.
     */
    private String pinCode;
    private String houseStreetNumber;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getMandalName() {
        return mandalName;
    }

    public void setMandalName(String mandalName) {
        this.mandalName = mandalName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getHouseStreetNumber() {
        return houseStreetNumber;
    }

    public void setHouseStreetNumber(String houseStreetNumber) {
        this.houseStreetNumber = houseStreetNumber;
    }
}
