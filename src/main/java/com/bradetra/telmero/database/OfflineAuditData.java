/*
 * Plain Serializable record with one getter and setter per field and no checks. The screens load
 * it, replace a section inside handloomDetails and store the whole object again.
 */
package com.bradetra.telmero.database;

import com.bradetra.telmero.models.HandloomDetails;

import java.io.Serializable;

/**
 * One audit as it is kept on the phone until it is submitted.
 */
public class OfflineAuditData implements Serializable {

    /**
     * Fixed at 1 so copies serialized before a field is added still read back; changing it makes
     * them unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Row id; -1 until the record is stored.
     */
    private long id = -1L;

    /**
     * hhdId is the value the screens pass as "audit_id"; the four strings are stored exactly as
     * given.
     */
    private String username, password, hhdId, auditStartTime;

    private HandloomDetails handloomDetails;

    /**
     * AuditDataAccessObject.IN_PROGRESS or READY_TO_SUBMIT.
     */
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHhdId() {
        return hhdId;
    }

    public void setHhdId(String hhdId) {
        this.hhdId = hhdId;
    }

    public HandloomDetails getHandloomDetails() {
        return handloomDetails;
    }

    public void setHandloomDetails(HandloomDetails handloomDetails) {
        this.handloomDetails = handloomDetails;
    }

    public String getAuditStartTime() {
        return auditStartTime;
    }

    public void setAuditStartTime(String auditStartTime) {
        this.auditStartTime = auditStartTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
