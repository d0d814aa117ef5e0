/*
 * Serializable section recording whether government schemes were availed, which ones, and six
 * source answers: work shed, yarn, training, loom parts, credit and design support. All values are
 * strings or a string list with direct accessors. Nothing keeps availedSchemes consistent with
 * availedAnyGovernmentSchemes; for example, the list may hold entries while that string is unset.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives the id from the class structure.
 * Changing members alters the id and breaks reading instances serialized earlier.
 */
public class SchemesAvailed implements Serializable {

    private String availedAnyGovernmentSchemes;

    /**
     * Null until set. The setter keeps the caller's list itself, so later changes to that list
     * show through getAvailedSchemes.
     */
    private List<String> availedSchemes;

    /**
     * Each source is free text with no fixed set of values here, and each is set and read
     * independently of the others.
     */
    private String workShedSource,yarnSource,goveTrainingSource,loomPartsSource,creditSource,designSupportSource;

    public String getAvailedAnyGovernmentSchemes() {
        return availedAnyGovernmentSchemes;
    }

    public void setAvailedAnyGovernmentSchemes(String availedAnyGovernmentSchemes) {
        this.availedAnyGovernmentSchemes = availedAnyGovernmentSchemes;
    }

    public List<String> getAvailedSchemes() {
        return availedSchemes;
    }

    public void setAvailedSchemes(List<String> availedSchemes) {
        this.availedSchemes = availedSchemes;
    }

    public String getWorkShedSource() {
        return workShedSource;
    }

    public void setWorkShedSource(String workShedSource) {
        this.workShedSource = workShedSource;
    }

    public String getYarnSource() {
        return yarnSource;
    }

    public void setYarnSource(String yarnSource) {
        this.yarnSource = yarnSource;
    }

    public String getGoveTrainingSource() {
        return goveTrainingSource;
    }

    public void setGoveTrainingSource(String goveTrainingSource) {
        this.goveTrainingSource = goveTrainingSource;
    }

    public String getLoomPartsSource() {
        return loomPartsSource;
    }

    public void setLoomPartsSource(String loomPartsSource) {
        this.loomPartsSource = loomPartsSource;
    }

    public String getCreditSource() {
        return creditSource;
    }

    public void setCreditSource(String creditSource) {
        this.creditSource = creditSource;
    }

    public String getDesignSupportSource() {
        return designSupportSource;
    }

    public void setDesignSupportSource(String designSupportSource) {
        this.designSupportSource = designSupportSource;
    }
}
