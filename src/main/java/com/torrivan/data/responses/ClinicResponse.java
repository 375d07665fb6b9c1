/*
 * Same "Error" and "Response" layout as the other list responses, here carrying Clinic entries; a
 * missing key leaves that field null.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Clinic;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ClinicResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private ArrayList<Clinic> clinics;

    public ErrorResponse getStatus() {
        return status;
    }

    public ArrayList<Clinic> getClinics() {
        return clinics;
    }
}
