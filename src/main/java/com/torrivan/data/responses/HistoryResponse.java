/*
 * Holds one History under "Response"; there is no status field, so Gson skips any "Error" key in
 * the JSON.
 */
package com.torrivan.data.responses;

import com.torrivan.data.models.History;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryResponse {

    @Expose
    @SerializedName("Response")
    private History history;

    public History getHistory() {
        return history;
    }
}
