/*
 * Gson envelope whose Response key is a JSON array, read into an ArrayList of ReservationTimes,
 * next to the Error key, read into an ErrorResponse and reached through getStatus. An absent key
 * leaves its field null; an empty array yields an empty list.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.ReservationTimes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReservationTimesResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse error;

    @Expose
    @SerializedName("Response")
    private ArrayList<ReservationTimes> times;

    public ErrorResponse getStatus() {
        return error;
    }

    public void setStatus(ErrorResponse error) {
        this.error = error;
    }

    public ArrayList<ReservationTimes> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<ReservationTimes> times) {
        this.times = times;
    }
}
