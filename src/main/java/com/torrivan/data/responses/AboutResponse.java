/*
 * Response holding one "body" string; unlike most responses here, it maps no "Error" status.
 */
package com.torrivan.data.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutResponse {

    @Expose
    @SerializedName("body")
    private String body;

    public String getBody() {
        return body;
    }
}
