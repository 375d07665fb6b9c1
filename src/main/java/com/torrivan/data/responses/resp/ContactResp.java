/*
 * Gson envelope pairing the Error key, read into ErrorResponse, with a Response array read into an
 * ArrayList of Clinic entries. getContacts returns that stored list itself, so a caller's changes
 * to it reach every holder of this object.
 */
package com.torrivan.data.responses.resp;

import com.torrivan.data.models.Clinic;
import com.torrivan.data.responses.ErrorResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactResp {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private ArrayList<Clinic> contacts;

    public ErrorResponse getStatus() {
        return status;
    }

    public void setStatus(ErrorResponse status) {
        this.status = status;
    }

    public ArrayList<Clinic> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Clinic> contacts) {
        this.contacts = contacts;
    }
}
