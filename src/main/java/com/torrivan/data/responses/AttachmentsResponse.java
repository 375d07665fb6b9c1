/*
 * Response whose "Error" object becomes an ErrorResponse status and whose "Response" array becomes
 * a list of Attachments; either is null when its key is missing.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Attachments;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AttachmentsResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private ArrayList<Attachments> attachments;

    public ErrorResponse getStatus() {
        return status;
    }

    public ArrayList<Attachments> getAttachments() {
        return attachments;
    }
}
