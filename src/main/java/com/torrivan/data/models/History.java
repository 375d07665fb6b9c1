/*
 * Visit record filled by Gson from one JSON object: a clinic name, a nested Reservation, diagnosis
 * and next-visit strings, plus lists of Comments and of Items as medications.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class History {

    @SerializedName("clinic_name")
    @Expose
    private String clinic_name;
    @SerializedName("reservation")
    @Expose
    private Reservation reservation;
    @SerializedName("diagnosis")
    @Expose
    private String diagnosis;
    @SerializedName("next_visit")
    @Expose
    private String next_visit;
    /**
     * Gson leaves a list null when its key is missing, so getComments and getMedications can
     * return null; an empty JSON array gives an empty list.
     */
    @SerializedName("comments")
    @Expose
    private ArrayList<Comments> comments;
    @SerializedName("medications")
    @Expose
    private ArrayList<Items> medications;

    public String getClinic_name() {
        return clinic_name;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getNext_visit() {
        return next_visit;
    }

    public ArrayList<Comments> getComments() {
        return comments;
    }

    public ArrayList<Items> getMedications() {
        return medications;
    }
}
