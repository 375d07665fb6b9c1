/*
 * Clinic as returned in ClinicResponse: an integer id, a name, an address and an integer pattern,
 * all read-only after Gson fills them.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clinic {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The pattern value is passed on as the server sends it.
     */
    @SerializedName("pattern")
    @Expose
    private int pattern;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getPattern() {
        return pattern;
    }
}
