/*
 * Service tag from JSON, holding only a name; User lists these as services.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tags {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
