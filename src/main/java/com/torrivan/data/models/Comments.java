/*
 * One comment on a History: the author as a nested User object, a date string and the comment
 * text, all filled by Gson.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comments {

    @SerializedName("created_by")
    @Expose
    private User created_by;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("comment")
    @Expose
    private String comment;

    public User getCreated_by() {
        return created_by;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }
}
