/*
 * Holds one recipient of a message: ids that link it to its message and member rows, a delivery
 * status, and the name, email and SMS values mapped to JSON. Only the @Expose fields carry Gson
 * names. messageId, memberId and the attached Member are set locally through the constructor and
 * setters. The constructor takes the status as text and converts it to MessageRecipientStatus
 * before anything can read it.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.Locale;

public class MessageRecipient extends APIObject {

    private static final String TAG = "MessageRecipient";
    private long messageId;
    //id of member from db, to fetch member from db
    private long memberId;
    @Expose
    @SerializedName("status")
    private MessageRecipientStatus status;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("sms")
    private String sms;
    /**
     * Member object attached after construction through setMember; the constructor leaves it null.
     */
    private Member member;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public MessageRecipient(long id, long messageId, long memberId, String status, String name, String email, String sms) {
        super(id);
        this.messageId = messageId;
        this.memberId = memberId;
        this.name = name;
        this.email = email;
        this.sms = sms;
        setStatus(status);
    }

    /**
     * Trims and upper-cases with Locale.ENGLISH before Enum.valueOf, so the device locale's case
     * rules cannot change the letters. For example, " sent " becomes SENT, while an unknown word
     * such as queued falls back to PENDING and is logged.
     */
    private void setStatus(String status) {
        try {
            setStatus(MessageRecipientStatus.valueOf(status.trim().toUpperCase(Locale.ENGLISH)));
        } catch (IllegalArgumentException e) {
            setStatus(MessageRecipientStatus.PENDING);
            Logger.e(TAG, "Invalid status: " + status, e);
        }
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public MessageRecipientStatus getStatus() {
        return status;
    }

    public void setStatus(MessageRecipientStatus status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getRecipientName(BaseMessage.MessageType type) {
        // Gives the name followed by the SMS value in angle brackets for SMS messages, and by the
        // email value for every other type.
        return Utils.format("%s<%s>", name, type == BaseMessage.MessageType.SMS ? sms : email);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public enum MessageRecipientStatus {
        @SerializedName("sent")
        SENT("sent"),
        @SerializedName("pending")
        PENDING("pending"),
        @SerializedName("failed")
        FAILED("failed");

        private String value;

        MessageRecipientStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
