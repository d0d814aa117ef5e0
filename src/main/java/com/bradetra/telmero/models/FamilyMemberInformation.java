/*
 * Serializable bean for one member's answers with no checks. Eight of its twelve fields have
 * setters but no getters, so their values leave the object through field-based serialization such
 * as Java serialization or Gson.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

/**
 * One family member of the audited household.
 */
public class FamilyMemberInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String relationWithOwner;
    private String sex;
    /**
     * An int, so an unset age reads as 0 rather than null, and zero cannot be told apart from a
     * missing answer.
     */
    private int age;
    private String education;
    /**
     * Mobile and Aadhaar numbers are kept as strings, so leading zeros stay and no length or digit
     * check is made.
     */
    private String mobileNumber;
    private String aadharNumber;
    private String occupation;
    /**
     * weaverId through registrationNumber are write-only strings; every String field stays null
     * until set.
     */
    private String weaverId;
    private String workingFor;
    private String nameOfPhwsAndMacs;
    private String registrationNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelationWithOwner() {
        return relationWithOwner;
    }

    public void setRelationWithOwner(String relationWithOwner) {
        this.relationWithOwner = relationWithOwner;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setWeaverId(String weaverId) {
        this.weaverId = weaverId;
    }

    public void setWorkingFor(String workingFor) {
        this.workingFor = workingFor;
    }

    public void setNameOfPhwsAndMacs(String nameOfPhwsAndMacs) {
        this.nameOfPhwsAndMacs = nameOfPhwsAndMacs;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }
}
