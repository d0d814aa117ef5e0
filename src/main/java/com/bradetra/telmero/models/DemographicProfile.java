/*
 * Serializable holder for the family member records of one handloom entry. The list starts null,
 * and the setter keeps the caller's list as given.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

public class DemographicProfile implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Because no copy is made, changes to the list the caller passed show up through the getter.
     */
    private List<FamilyMemberInformation> familyMembersInformation;

    public List<FamilyMemberInformation> getFamilyMembersInformation() {
        return familyMembersInformation;
    }

    public void setFamilyMembersInformation(List<FamilyMemberInformation> familyMembersInformation) {
        this.familyMembersInformation = familyMembersInformation;
    }
}
