/*
 * Request body for a social sign-in, filled through setters and then serialized by Gson; the class
 * has no getters.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialLoginRequest {

    @SerializedName("social_id")
    @Expose
    private String social_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * Gender is a String here, while User keeps gender as an int.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * The Java name birthdate is written under the JSON key "birthday".
     */
    @SerializedName("birthday")
    @Expose
    private String birthdate;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * No value is checked here; any field never set stays null, and a default Gson omits null
     * fields from its output.
     */
    @SerializedName("account_id")
    @Expose
    private String account_id;
    @SerializedName("type")
    @Expose
    private String type;

    public void setSocial_id(String social_id) {
        this.social_id = social_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
