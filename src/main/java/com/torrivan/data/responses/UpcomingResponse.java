/*
 * Gson envelope mapping Error to an ErrorResponse and Response to a single Upcoming object rather
 * than a list. getUpcoming returns null when the Response key is missing or set to JSON null.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Upcoming;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private Upcoming upcoming;

    public ErrorResponse getStatus() {
        return status;
    }

    public void setStatus(ErrorResponse status) {
        this.status = status;
    }

    public Upcoming getUpcoming() {
        return upcoming;
    }

    public void setUpcoming(Upcoming upcoming) {
        this.upcoming = upcoming;
    }
}
