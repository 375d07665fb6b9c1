/*
 * Chat message with a sender id, a sender name and text, readable by Gson under snake_case keys
 * and built directly by the three-argument constructor.
 */
package com.torrivan.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {

    @SerializedName("sender_id")
    @Expose
    private String senderId;
    @SerializedName("sender_name")
    @Expose
    private String senderName;
    @SerializedName("text")
    @Expose
    private String text;

    /**
     * Lets Firebase's getValue(Chat.class) create instances, as PatientChatActivity does for each
     * stored message.
     */
    public Chat() {
    }

    public Chat(String senderId, String senderName, String text) {
        this.senderId = senderId;
        this.senderName = senderName;
        this.text = text;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getText() {
        return text;
    }
}
