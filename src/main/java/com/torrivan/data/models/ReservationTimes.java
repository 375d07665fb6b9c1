/*
 * One bookable time slot from JSON, with an id, a time string and two integer fields, plus a
 * selected flag the app sets itself.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReservationTimes {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("is_reserved")
    @Expose
    private int is_reserved;
    @SerializedName("is_over")
    @Expose
    private int is_over;

    /**
     * Carries no annotation; it starts false on a new instance, and setSelected changes it.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public int getIs_reserved() {
        return is_reserved;
    }

    public int getIs_over() {
        return is_over;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
