/*
 * Reservation read from JSON: a string id, integer pattern and status, a clinic name, and day,
 * time and complaint strings; it appears inside History and in ReservationResponse lists.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reservation {

    /**
     * The id is a String here, unlike the integer ids of Clinic and ReservationTimes.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pattern")
    @Expose
    private int pattern;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("clinic_name")
    @Expose
    private String clinic_name;
    /**
     * Day and time stay as text; nothing here parses them into dates.
     */
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("complaint")
    @Expose
    private String complaint;

    public String getId() {
        return id;
    }

    public int getPattern() {
        return pattern;
    }

    public int getStatus() {
        return status;
    }

    public String getClinic_name() {
        return clinic_name;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getComplaint() {
        return complaint;
    }
}
