/*
 * Serializable production entry. Multi-choice answers are string lists: material produced, kinds
 * of saree, yardage, furnishing and livery, yarn mix and yarn type. Four int figures describe
 * warps: days to weave one, warps per year, average length and average wages per warp.
 * uniqueLoomNumber and barcodeNumber repeat the fields of a loom entry, and nothing here checks
 * that a matching loom exists. No value is derived. For example, yearly wages for 12 warps at 500
 * each is 6000, but callers must multiply getWarpsWovenInAYear by getAverageWagesPerWarp
 * themselves, using long if the product could pass 2,147,483,647.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

public class ProductionProfile implements Serializable {



    private static final long serialVersionUID = 1L;

    /**
     * Lists start null, and setters keep the caller's list as is, so an empty list and an unset
     * one are different states.
     */
    private List<String> primaryMaterialProduced;

    private List<String> typeOfSaree;

    private List<String> typeOfYardage;

    private List<String> typeOfFurnishing;

    private List<String> typeOfLivery;

    private List<String> singleOrMixedYarn;

    private List<String> typeOfYarnUsed;

    private int uniqueLoomNumber;

    /**
     * All four are ints, so lengths and wages hold whole numbers only and default to 0. No unit is
     * fixed here.
     */
    private int daysTakenToWeaveOneWarp,warpsWovenInAYear,avgLengthOfWarp,averageWagesPerWarp;

    private String barcodeNumber;

    public List<String> getPrimaryMaterialProduced() {
        return primaryMaterialProduced;
    }

    public void setPrimaryMaterialProduced(List<String> primaryMaterialProduced) {
        this.primaryMaterialProduced = primaryMaterialProduced;
    }

    public List<String> getTypeOfSaree() {
        return typeOfSaree;
    }

    public void setTypeOfSaree(List<String> typeOfSaree) {
        this.typeOfSaree = typeOfSaree;
    }

    public List<String> getTypeOfYardage() {
        return typeOfYardage;
    }

    public void setTypeOfYardage(List<String> typeOfYardage) {
        this.typeOfYardage = typeOfYardage;
    }

    public List<String> getTypeOfFurnishing() {
        return typeOfFurnishing;
    }

    public void setTypeOfFurnishing(List<String> typeOfFurnishing) {
        this.typeOfFurnishing = typeOfFurnishing;
    }

    public List<String> getTypeOfLivery() {
        return typeOfLivery;
    }

    public void setTypeOfLivery(List<String> typeOfLivery) {
        this.typeOfLivery = typeOfLivery;
    }

    public List<String> getSingleOrMixedYarn() {
        return singleOrMixedYarn;
    }

    public void setSingleOrMixedYarn(List<String> singleOrMixedYarn) {
        this.singleOrMixedYarn = singleOrMixedYarn;
    }

    public List<String> getTypeOfYarnUsed() {
        return typeOfYarnUsed;
    }

    public void setTypeOfYarnUsed(List<String> typeOfYarnUsed) {
        this.typeOfYarnUsed = typeOfYarnUsed;
    }

    public int getDaysTakenToWeaveOneWarp() {
        return daysTakenToWeaveOneWarp;
    }

    public void setDaysTakenToWeaveOneWarp(int daysTakenToWeaveOneWarp) {
        this.daysTakenToWeaveOneWarp = daysTakenToWeaveOneWarp;
    }

    public int getWarpsWovenInAYear() {
        return warpsWovenInAYear;
    }

    public void setWarpsWovenInAYear(int warpsWovenInAYear) {
        this.warpsWovenInAYear = warpsWovenInAYear;
    }

    public int getAvgLengthOfWarp() {
        return avgLengthOfWarp;
    }

    public void setAvgLengthOfWarp(int avgLengthOfWarp) {
        this.avgLengthOfWarp = avgLengthOfWarp;
    }

    public int getAverageWagesPerWarp() {
        return averageWagesPerWarp;
    }

    public void setAverageWagesPerWarp(int averageWagesPerWarp) {
        this.averageWagesPerWarp = averageWagesPerWarp;
    }

    public int getUniqueLoomNumber() {
        return uniqueLoomNumber;
    }

    /**
     * Stores the argument without checks. Uniqueness against other entries is not enforced.
     */
    public void setUniqueLoomNumber(int loomNumber) {
        this.uniqueLoomNumber = loomNumber;
    }

    public String getBarcodeNumber() {
        return barcodeNumber;
    }

    public void setBarcodeNumber(String barcodeNumber) {
        this.barcodeNumber = barcodeNumber;
    }
}
