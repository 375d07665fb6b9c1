/*
 * Login result: an ErrorResponse status under "Error" and the User under "Response", each null
 * when its key is absent.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private User user;

    public ErrorResponse getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }
}
