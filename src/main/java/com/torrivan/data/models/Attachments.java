/*
 * Gson-mapped attachment record: a name, a date and an attachment string kept as the JSON gives
 * them, plus an integer type.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachments {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("attachment")
    @Expose
    private String attachment;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    /**
     * The type number is passed through without interpretation here.
     */
    public int getType() {
        return type;
    }

    public String getAttachment() {
        return attachment;
    }
}
