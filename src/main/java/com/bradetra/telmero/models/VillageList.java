/*
 * Read-only name and code pair filled by deserializing the reply; with no setters, a key the reply
 * lacks stays null.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

/**
 * A village of a mandal.
 */
public class VillageList implements Serializable {

    private static final long serialVersionUID = 1L;

    private String villageName;
    private String villageCode;

    public String getVillageName() {
        return villageName;
    }

    public String getVillageCode() {
        return villageCode;
    }
}
