/*
 * Timeline entry from JSON with a string id, a name, a day string and an integer range of days.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeLine {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * The Java name daysRange maps the JSON key "days_range".
     */
    @SerializedName("days_range")
    @Expose
    private int daysRange;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public int getDaysRange() {
        return daysRange;
    }
}
