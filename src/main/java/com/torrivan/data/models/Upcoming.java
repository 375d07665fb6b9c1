/*
 * Gson model for one upcoming booking entry: day and time, queue position and number, clinic
 * identity, estimated time and server messages. Every numeric field is a boxed Integer, so a key
 * absent from the JSON stays null, and unboxing it to int throws NullPointerException. An instance
 * is filled either by Gson through the no-argument constructor or by the twelve-argument
 * constructor, and is then read through plain getters and setters.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upcoming {

    /**
     * time and day are kept as raw strings; no parsing or format check happens here.
     */
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("clinic_id")
    @Expose
    private Integer clinicId;
    @SerializedName("pattern")
    @Expose
    private Integer pattern;
    @SerializedName("queue")
    @Expose
    private Integer queue;
    /**
     * The class computes nothing from queue or avgReservationTime, and estimatedTime is stored
     * exactly as the string received.
     */
    @SerializedName("avg_reservation_time")
    @Expose
    private Integer avgReservationTime;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("number")
    @Expose
    private Integer number;
    @SerializedName("estimated_time")
    @Expose
    private String estimatedTime;

    @SerializedName("clinic_name")
    @Expose
    private String clinicName;

    @SerializedName("formatted_day")
    @Expose
    private String formattedDay;


    /**
     * The key time_message maps to the underscored field time_Message, and its accessors keep that
     * spelling, so callers use getTime_Message.
     */
    @SerializedName("time_message")
    @Expose
    private String time_Message;

    /**
     * Gson uses this constructor when deserializing, which leaves every field null until a
     * matching key is read.
     */
    public Upcoming() {
    }

    /**
     * Sets twelve fields in the listed order; clinicName, formattedDay and time_Message are not
     * parameters and stay null. Arguments of the same type sit side by side, for example the
     * Integer run clinicId, pattern, queue, avgReservationTime, so swapped values still compile.
     */
    public Upcoming(String time, Integer id, Integer status, Integer userId, String day, Integer clinicId, Integer pattern, Integer queue, Integer avgReservationTime, String message, Integer number, String estimatedTime) {
        this.time = time;
        this.id = id;
        this.status = status;
        this.userId = userId;
        this.day = day;
        this.clinicId = clinicId;
        this.pattern = pattern;
        this.queue = queue;
        this.avgReservationTime = avgReservationTime;
        this.message = message;
        this.number = number;
        this.estimatedTime = estimatedTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Integer getClinicId() {
        return clinicId;
    }

    public void setClinicId(Integer clinicId) {
        this.clinicId = clinicId;
    }

    public Integer getPattern() {
        return pattern;
    }

    public void setPattern(Integer pattern) {
        this.pattern = pattern;
    }

    public Integer getQueue() {
        return queue;
    }

    public void setQueue(Integer queue) {
        this.queue = queue;
    }

    public Integer getAvgReservationTime() {
        return avgReservationTime;
    }

    public void setAvgReservationTime(Integer avgReservationTime) {
        this.avgReservationTime = avgReservationTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public String getClinicName() {
        return clinicName;
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
    }

    public String getFormattedDay() {
        return formattedDay;
    }

    public void setFormattedDay(String formattedDay) {
        this.formattedDay = formattedDay;
    }

    public String getTime_Message() {
        return time_Message;
    }

    public void setTime_Message(String time_Message) {
        this.time_Message = time_Message;
    }
}
