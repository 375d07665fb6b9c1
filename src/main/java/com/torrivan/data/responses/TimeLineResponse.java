/*
 * Holds a status under "Error" and a list of TimeLine entries under "Response"; either is null
 * when the JSON lacks its key.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.TimeLine;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TimeLineResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private ArrayList<TimeLine> timeLines;

    public ErrorResponse getStatus() {
        return status;
    }

    public ArrayList<TimeLine> getTimeLines() {
        return timeLines;
    }
}
