/*
 * Serializable section holding the working weaver's name, father or husband name, age, mobile
 * number and Aadhaar number. Every setter stores its argument unchecked, so format and range rules
 * belong to callers.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

public class LoomOwnerDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private String workingWeaverFullName,fatherOrHusbandName;

    /**
     * A primitive int, so an unset age reads as 0 rather than null. Any value, including a
     * negative one, is accepted.
     */
    private int primaryWeaverAge;

    /**
     * Kept as strings, which preserves leading zeros and formatting. No length or digit check is
     * made here.
     */
    private String primaryWeaverMobileNumber,primaryWeaverAadhaarNumber;

    public String getWorkingWeaverFullName() {
        return workingWeaverFullName;
    }

    public void setWorkingWeaverFullName(String workingWeaverFullName) {
        this.workingWeaverFullName = workingWeaverFullName;
    }

    public String getFatherOrHusbandName() {
        return fatherOrHusbandName;
    }

    public void setFatherOrHusbandName(String fatherOrHusbandName) {
        this.fatherOrHusbandName = fatherOrHusbandName;
    }

    public int getPrimaryWeaverAge() {
        return primaryWeaverAge;
    }

    public void setPrimaryWeaverAge(int primaryWeaverAge) {
        this.primaryWeaverAge = primaryWeaverAge;
    }

    public String getPrimaryWeaverMobileNumber() {
        return primaryWeaverMobileNumber;
    }

    public void setPrimaryWeaverMobileNumber(String primaryWeaverMobileNumber) {
        this.primaryWeaverMobileNumber = primaryWeaverMobileNumber;
    }

    public String getPrimaryWeaverAadhaarNumber() {
        return primaryWeaverAadhaarNumber;
    }

    public void setPrimaryWeaverAadhaarNumber(String primaryWeaverAadhaarNumber) {
        this.primaryWeaverAadhaarNumber = primaryWeaverAadhaarNumber;
    }
}
