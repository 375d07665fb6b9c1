/*
 * Gson envelope that reads the Error key into an ErrorResponse and the Response key into a
 * Comments object. A key absent from the JSON leaves its field null.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Comments;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentsResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private Comments comments;

    public Comments getComments() {
        return comments;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }

    public ErrorResponse getStatus() {
        return status;
    }

    public void setStatus(ErrorResponse status) {
        this.status = status;
    }
}
