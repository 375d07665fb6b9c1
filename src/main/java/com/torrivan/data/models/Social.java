/*
 * Social entry from SocialResponse: name, color, icon and link strings, read-only once Gson fills
 * them; none of the values are parsed here.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Social {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("color")
    @Expose
    private String color;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * Stored as text, not turned into a URI.
     */
    @SerializedName("link")
    @Expose
    private String link;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
