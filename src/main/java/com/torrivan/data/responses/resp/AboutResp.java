/*
 * Gson envelope that pairs the Error key, read into the shared ErrorResponse type, with the
 * Response key, read into an AboutResponse. Each field stays null when its key is absent from the
 * JSON.
 */
package com.torrivan.data.responses.resp;

import com.torrivan.data.responses.AboutResponse;
import com.torrivan.data.responses.ErrorResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AboutResp {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private AboutResponse about;

    public ErrorResponse getStatus() {
        return status;
    }

    public void setStatus(ErrorResponse status) {
        this.status = status;
    }

    public AboutResponse getAbout() {
        return about;
    }

    public void setAbout(AboutResponse about) {
        this.about = about;
    }
}
