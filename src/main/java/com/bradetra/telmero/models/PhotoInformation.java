/*
 * Serializable holder with no checks; timeStamp has a setter but no getter, so it leaves the
 * object through field-based serialization.
 */
package com.bradetra.telmero.models;

import java.io.Serializable;

/**
 * A photo of a loom, kept as Base64 JPEG text with when and where it was taken.
 */
public class PhotoInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Holds the whole image as text, so this one string can be far larger than the other fields.
     */
    private String photo;
    private String timeStamp;
    /**
     * Coordinates are strings, stored as given without any range check.
     */
    private String lattitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getLattitude() {
        return lattitude;
    }

    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
