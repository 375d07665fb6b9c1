/*
 * Gson envelope holding only the Error key; its accessors are named getStatus and setStatus,
 * although the field is named error.
 */
package com.torrivan.data.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmptyResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse error;

    public ErrorResponse getStatus() {
        return error;
    }

    public void setStatus(ErrorResponse error) {
        this.error = error;
    }
}
