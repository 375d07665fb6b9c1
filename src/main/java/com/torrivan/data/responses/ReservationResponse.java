/*
 * Wraps a status under "Error" and a list of Reservation entries under "Response"; the getter name
 * is singular, but it returns the whole list.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Reservation;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReservationResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private ArrayList<Reservation> reservation;

    public ErrorResponse getStatus() {
        return status;
    }

    public ArrayList<Reservation> getReservation() {
        return reservation;
    }
}
