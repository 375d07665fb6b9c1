/*
 * Gson model for a response body that carries three lists of Category entries under the keys
 * car_categories, car_brands and oil_brands. Any key missing from the JSON leaves its list null.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Lists {

    @Expose
    @SerializedName("car_categories")
    private ArrayList<Category> car_categories;

    @Expose
    @SerializedName("car_brands")
    private ArrayList<Category> car_brands;

    /**
     * The JSON key oil_brands is bound to the field oils, so the annotation, not the field name,
     * must match the payload.
     */
    @Expose
    @SerializedName("oil_brands")
    private ArrayList<Category> oils;

    /**
     * The getters return the stored list itself, so a caller's changes to it are seen by every
     * holder of this object.
     */
    public ArrayList<Category> getCar_categories() {
        return car_categories;
    }

    public void setCar_categories(ArrayList<Category> car_categories) {
        this.car_categories = car_categories;
    }

    public ArrayList<Category> getCar_brands() {
        return car_brands;
    }

    public void setCar_brands(ArrayList<Category> car_brands) {
        this.car_brands = car_brands;
    }

    public ArrayList<Category> getOils() {
        return oils;
    }

    public void setOils(ArrayList<Category> oils) {
        this.oils = oils;
    }
}
