/*
 * Holds the list of Terms entries under "Response", with no status field mapped.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Terms;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TermsResponse {

    @Expose
    @SerializedName("Response")
    private ArrayList<Terms> terms;

    public ArrayList<Terms> getTerms() {
        return terms;
    }
}
