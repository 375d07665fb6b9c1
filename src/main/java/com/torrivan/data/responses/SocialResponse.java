/*
 * Holds the list of Social entries under "Response"; this response maps no "Error" status.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Social;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SocialResponse {

    @Expose
    @SerializedName("Response")
    private ArrayList<Social> social;

    public ArrayList<Social> getSocial() {
        return social;
    }
}
