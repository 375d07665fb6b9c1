/*
 * Gson body for a profile update carrying mobile, name, gender, email, address, language and
 * birthday, plus user and account identifiers. Each String field starts non-null, so Gson writes
 * every key even when its setter was never called; with Gson's default settings, null values would
 * be left out instead.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateProfileModel {

    @Expose
    @SerializedName("mobile")
    private String Mobile="";

    /**
     * The int fields user_id and Gender default to 0 and are always serialized, so a value of 0
     * cannot be told apart from one that was never set.
     */
    @Expose
    @SerializedName("user_id")
    private int user_id;

    @Expose
    @SerializedName("account_id")
    private String account_id="";

    @Expose
    @SerializedName("name")
    private String Name="";

    @Expose
    @SerializedName("gender")
    private int Gender;

    @Expose
    @SerializedName("email")
    private String Email="";

    @Expose
    @SerializedName("address")
    private String Address="";

    @Expose
    @SerializedName("lang")
    private String Lang="";

    /**
     * The JSON key is birthday while the field and accessors say Birthdate; passing null to the
     * setter drops the key from Gson's default output.
     */
    @Expose
    @SerializedName("birthday")
    private String Birthdate="";

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    public String getBirthdate() {
        return Birthdate;
    }

    public void setBirthdate(String birthdate) {
        Birthdate = birthdate;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
