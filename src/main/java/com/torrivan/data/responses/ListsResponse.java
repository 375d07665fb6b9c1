/*
 * Gson envelope that maps the Error key to an ErrorResponse and the Response object to a Lists
 * holding the three category arrays. A missing key leaves the matching field null.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.Lists;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListsResponse {

    @Expose
    @SerializedName("Error")
    private ErrorResponse status;

    @Expose
    @SerializedName("Response")
    private Lists lists;

    public ErrorResponse getStatus() {
        return status;
    }

    public void setStatus(ErrorResponse status) {
        this.status = status;
    }

    public Lists getLists() {
        return lists;
    }

    public void setLists(Lists lists) {
        this.lists = lists;
    }
}
