/*
 * Status block of most responses: a numeric code and a desc text. isSuccess is true only when code
 * equals Constants.CODE_SUCCESS; a missing code stays 0.
 */
package com.torrivan.data.responses;

import com.torrivan.app.Constants;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("desc")
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSuccess() {
        return code == Constants.CODE_SUCCESS;
    }
}
