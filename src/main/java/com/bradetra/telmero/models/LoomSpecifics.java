/*
 * Serializable per-loom entry. It holds the loom's number, type and barcode, who owns and works
 * it, whether it works intermittently and for how many days, and the owner's society name. It also
 * holds contact and address fields and a list of photo records. Each value is a flat string or int
 * with plain accessors and no checks. The uniqueLoomNumber and barcodeNumber pair also appears on
 * production entries, so callers can relate the two by those fields.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this object also writes the photo list, so each element must be
 * serializable or writing fails with NotSerializableException. No serialVersionUID is declared, so
 * the id follows the class structure.
 */
public class LoomSpecifics implements Serializable {


    /**
     * A primitive, so it reads 0 until set. Uniqueness is not checked anywhere in this class.
     */
    private int uniqueLoomNumber;
    /**
     * isIntermittentlyWorking is a String rather than a boolean, so callers compare text values,
     * and no allowed values are fixed here. The PIN code, mobile and Aadhaar fields are strings
     * too, which keeps leading zeros.
     */
    private String loomType,
            barcodeNumber,
            loomOwner,
            primaryLoomWorker,
            isIntermittentlyWorking,
            societyFullName,
            ownerFullName,
            loomOwnerMobileNumber,
            loomOwnerAadhaarNumber,
            houseStreetNumber,
            pinCode,
            villageName,
            districtName,
            mandalName,
            loomAttachments;

    /**
     * Starts as an empty ArrayList, so callers can append photos without a null check. setPhotos
     * replaces it with the caller's list, and passing null brings back the null case.
     */
    private List<PhotoInformation> photos = new ArrayList<PhotoInformation>();
    /**
     * Not bounded: any int, including negatives, is stored.
     */
    private int numberOfDaysUsed;

    public int getUniqueLoomNumber() {
        return uniqueLoomNumber;
    }

    public void setUniqueLoomNumber(int uniqueLoomNumber) {
        this.uniqueLoomNumber = uniqueLoomNumber;
    }

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }

    public String getLoomAttachments() {
        return loomAttachments;
    }

    public void setLoomAttachments(String loomAttachments) {
        this.loomAttachments = loomAttachments;
    }

    public String getPrimaryLoomWorker() {
        return primaryLoomWorker;
    }

    public void setPrimaryLoomWorker(String primaryLoomWorker) {
        this.primaryLoomWorker = primaryLoomWorker;
    }

    public String getIsIntermittentlyWorking() {
        return isIntermittentlyWorking;
    }

    public void setIsIntermittentlyWorking(String isIntermittentlyWorking) {
        this.isIntermittentlyWorking = isIntermittentlyWorking;
    }

    public int getNumberOfDaysUsed() {
        return numberOfDaysUsed;
    }

    public void setNumberOfDaysUsed(int numberOfDaysUsed) {
        this.numberOfDaysUsed = numberOfDaysUsed;
    }

    /**
     * Returns the live list, so adding to or removing from the result changes this entry.
     */
    public List<PhotoInformation> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInformation> photos) {
        this.photos = photos;
    }

    public String getLoomType() {
        return loomType;
    }

    public void setLoomType(String loomType) {
        this.loomType = loomType;
    }

    public String getLoomOwner() {
        return loomOwner;
    }

    public void setLoomOwner(String loomOwner) {
        this.loomOwner = loomOwner;
    }

    public String getSocietyFullName() {
        return societyFullName;
    }

    public void setSocietyFullName(String societyFullName) {
        this.societyFullName = societyFullName;
    }

    public String getOwnerFullName() {
        return ownerFullName;
    }

    public void setOwnerFullName(String ownerFullName) {
        this.ownerFullName = ownerFullName;
    }

    public String getLoomOwnerMobileNumber() {
        return loomOwnerMobileNumber;
    }

    public void setLoomOwnerMobileNumber(String loomOwnerMobileNumber) {
        this.loomOwnerMobileNumber = loomOwnerMobileNumber;
    }

    public String getLoomOwnerAadhaarNumber() {
        return loomOwnerAadhaarNumber;
    }

    public void setLoomOwnerAadhaarNumber(String loomOwnerAadhaarNumber) {
        this.loomOwnerAadhaarNumber = loomOwnerAadhaarNumber;
    }

    public String getHouseStreetNumber() {
        return houseStreetNumber;
    }

    public void setHouseStreetNumber(String houseStreetNumber) {
        this.houseStreetNumber = houseStreetNumber;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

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

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
