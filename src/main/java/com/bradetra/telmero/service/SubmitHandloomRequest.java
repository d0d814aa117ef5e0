/*
 * Write-only request body with setters and no getters. Its seven fields leave it through
 * field-based serialization, such as RestHelper's Gson call, where each field name becomes a JSON
 * key.
 */
package com.bradetra.telmero.service;

import com.bradetra.telmero.models.HandloomDetails;
import java.io.Serializable;

/**
 * What submitting one audit sends to the audit server.
 */
public class SubmitHandloomRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private HandloomDetails handloomDetails;
    /**
     * Coordinates, auditor id and times are strings passed through as given; nothing here formats
     * or checks them.
     */
    private String lattitude;
    private String longitude;
    private String auditorId;
    private String startTime;
    private String endTime;
    private String version;

    public void setHandloomDetails(HandloomDetails handloomDetails) {
        this.handloomDetails = handloomDetails;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
