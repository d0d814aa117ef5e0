/*
 * Serializable section on income sources and future business plans, held by a handloom record.
 * Single answers are strings and multi-choice answers are string lists. Nothing ties related
 * answers together, so a list such as typeOfBusinessInterest or kindOfSupportRequired can be
 * filled even when interestedInHandloomBusiness or anySupportRequired is unset.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID, the runtime derives the id from the class structure. Adding
 * or removing members therefore changes the id, and instances serialized earlier will then not
 * deserialize.
 */
public class IncomeAndFuture implements Serializable {


    private String rawMaterialSource;

    private String fundsSource;

    /**
     * Income amounts are kept as text, so any arithmetic needs the caller to parse them first. No
     * numeric format is checked here.
     */
    private String weavingIncome;

    private String otherSourcesIncome;

    private String interestedInHandloomBusiness;

    /**
     * List fields start null, and setters store the caller's list itself, so the caller and this
     * object share it.
     */
    private List<String> typeOfBusinessInterest;

    private String anySupportRequired;

    private List<String> kindOfSupportRequired;

    /**
     * A separate string field. Nothing here links it to typeOfBusinessInterest or requires both to
     * be set together.
     */
    private String otherBusinessInterest;

    public String getRawMaterialSource() {
        return rawMaterialSource;
    }

    public void setRawMaterialSource(String rawMaterialSource) {
        this.rawMaterialSource = rawMaterialSource;
    }

    public String getFundsSource() {
        return fundsSource;
    }

    public void setFundsSource(String fundsSource) {
        this.fundsSource = fundsSource;
    }

    public String getWeavingIncome() {
        return weavingIncome;
    }

    public void setWeavingIncome(String weavingIncome) {
        this.weavingIncome = weavingIncome;
    }

    public String getOtherSourcesIncome() {
        return otherSourcesIncome;
    }

    public void setOtherSourcesIncome(String otherSourcesIncome) {
        this.otherSourcesIncome = otherSourcesIncome;
    }

    public String getInterestedInHandloomBusiness() {
        return interestedInHandloomBusiness;
    }

    public void setInterestedInHandloomBusiness(String interestedInHandloomBusiness) {
        this.interestedInHandloomBusiness = interestedInHandloomBusiness;
    }

    public List<String> getTypeOfBusinessInterest() {
        return typeOfBusinessInterest;
    }

    public void setTypeOfBusinessInterest(List<String> typeOfBusinessInterest) {
        this.typeOfBusinessInterest = typeOfBusinessInterest;
    }

    public String getAnySupportRequired() {
        return anySupportRequired;
    }

    public void setAnySupportRequired(String anySupportRequired) {
        this.anySupportRequired = anySupportRequired;
    }

    public List<String> getKindOfSupportRequired() {
        return kindOfSupportRequired;
    }

    public void setKindOfSupportRequired(List<String> kindOfSupportRequired) {
        this.kindOfSupportRequired = kindOfSupportRequired;
    }

    public String getOtherBusinessInterest() {
        return otherBusinessInterest;
    }

    public void setOtherBusinessInterest(String otherBusinessInterest) {
        this.otherBusinessInterest = otherBusinessInterest;
    }
}
