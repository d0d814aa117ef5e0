/*
 * Serializable top-level record for one handloom entry. It holds latitude and longitude as text,
 * an audit end time, and seven nested sections: address, owner, household, looms, demographics,
 * schemes availed, and income and future plans. Each section is a separate object set and read
 * through plain accessors, so a record is built by filling sections independently. No accessor
 * checks or copies its argument, and any section left unset reads back as null. Java serialization
 * of the whole record also writes each non-null section, so every section class must itself be
 * serializable.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

public class HandloomDetails implements Serializable {

    /**
     * Fixed version id. Changing it makes records serialized before the change fail to deserialize
     * with this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored as text, unlike the double coordinates in the shared context object. Nothing here
     * converts between the two forms.
     */
    private String latitude,longitude;

    private AddressDetails addressDetails;

    private LoomOwnerDetails loomOwnerDetails;

    private HouseholdInformation householdInformation;

    private LoomProfile loomProfile;

    private DemographicProfile demographicProfile;

    private SchemesAvailed schemesAvailed;

    private IncomeAndFuture incomeAndFuture;

    /**
     * Kept as a plain string, and no time format is enforced here.
     */
    private String auditEndTime;

    public LoomOwnerDetails getLoomOwnerDetails() {
        return loomOwnerDetails;
    }

    public void setLoomOwnerDetails(LoomOwnerDetails loomOwnerDetails) {
        this.loomOwnerDetails = loomOwnerDetails;
    }

    public HouseholdInformation getHouseholdInformation() {
        return householdInformation;
    }

    public void setHouseholdInformation(HouseholdInformation householdInformation) {
        this.householdInformation = householdInformation;
    }

    public AddressDetails getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    public LoomProfile getLoomProfile() {
        return loomProfile;
    }

    public void setLoomProfile(LoomProfile loomProfile) {
        this.loomProfile = loomProfile;
    }

    public DemographicProfile getDemographicProfile() {
        return demographicProfile;
    }

    public void setDemographicProfile(DemographicProfile demographicProfile) {
        this.demographicProfile = demographicProfile;
    }

    public SchemesAvailed getSchemesAvailed() {
        return schemesAvailed;
    }

    public void setSchemesAvailed(SchemesAvailed schemesAvailed) {
        this.schemesAvailed = schemesAvailed;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public IncomeAndFuture getIncomeAndFuture() {
        return incomeAndFuture;
    }

    public void setIncomeAndFuture(IncomeAndFuture incomeAndFuture) {
        this.incomeAndFuture = incomeAndFuture;
    }

    public String getAuditEndTime() {
        return auditEndTime;
    }

    public void setAuditEndTime(String auditEndTime) {
        this.auditEndTime = auditEndTime;
    }
}
