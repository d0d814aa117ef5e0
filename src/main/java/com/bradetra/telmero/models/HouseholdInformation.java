package com.bradetra.telmero.models;

import java.io.Serializable;

/**
 * Household section of an audit: how many family members live in it, the owner included.
 */
public class HouseholdInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set; HouseholdInformationActivity stores only counts of 1 or more.
     */
    private int numberOfFamilyMembers;

    public int getNumberOfFamilyMembers() {
        return numberOfFamilyMembers;
    }

    public void setNumberOfFamilyMembers(int numberOfFamilyMembers) {
        this.numberOfFamilyMembers = numberOfFamilyMembers;
    }
}
