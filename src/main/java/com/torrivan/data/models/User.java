/*
 * User as the server returns it, filled by Gson and carried by the login, registration and comment
 * types, and read by PatientChatActivity and EditProfileActivity. Only email has a setter.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class User {

    /**
     * The integer id keys the chat path in PatientChatActivity and is sent as user_id in profile
     * updates.
     */
    @SerializedName("id")
    @Expose
    private int id;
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
     * Kept as an int; EditProfileActivity reads 0 as male and any other value as female.
     */
    @SerializedName("gender")
    @Expose
    private int gender;
    /**
     * The Java name birthdate maps the JSON key "birthday"; EditProfileActivity writes it back as
     * yyyy-MM-dd.
     */
    @SerializedName("birthday")
    @Expose
    private String birthdate;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * PatientChatActivity stores patientID, not id, as a message's sender id.
     */
    @SerializedName("patient_id")
    @Expose
    private String patientID;
    @SerializedName("verification_code")
    @Expose
    private int verificationCode;
    @SerializedName("role_id")
    @Expose
    private int roleId;
    @SerializedName("speciality")
    @Expose
    private String speciality;
    /**
     * Null when the JSON has no "services" key; each Tags element carries only a name.
     */
    @SerializedName("services")
    @Expose
    private ArrayList<Tags> services;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getAddress() {
        return address;
    }

    public String getBio() {
        return bio;
    }

    public String getImage() {
        return image;
    }

    public String getPatientID() {
        return patientID;
    }

    public int getVerificationCode() {
        return verificationCode;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getSpeciality() {
        return speciality;
    }

    public ArrayList<Tags> getServices() {
        return services;
    }
}
