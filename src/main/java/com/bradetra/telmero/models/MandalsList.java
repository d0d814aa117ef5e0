/*
 * Read-only holder for one mandal from the server reply. With no setters, its values come from
 * deserialization, and a key missing from the reply leaves its field null.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;
import java.util.List;

/**
 * A mandal of a district with its villages.
 */
public class MandalsList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mandalName;
    private String mandalCode;
    private List<VillageList> villageList;

    public String getMandalName() {
        return mandalName;
    }

    public String getMandalCode() {
        return mandalCode;
    }

    public List<VillageList> getVillageList() {
        return villageList;
    }
}
