/*
 * Holds a message as read through Gson from JSON or built from stored column values, on top of the
 * common fields in BaseMessage. The status string is turned into the MessageStatus enum, and the
 * sent date string is parsed lazily into a DateTime that is cached until setSentDate replaces it.
 * The club flag, which may arrive as a boolean, a number or a string, is reduced to a boolean on
 * demand.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.library.utils.Logger;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class Message extends BaseMessage {
    @Expose
    @SerializedName("status")
    private MessageStatus status;
    @Expose
    @SerializedName("created_at")
    private String createdDate;
    @Expose
    @SerializedName("sent_at")
    private String sentDate;
    @Expose
    @SerializedName("recipients")
    private List<MessageRecipient> recipients;
    // May hold a boolean, a number or a string; see isMessageSenderClub().
    @Expose
    @SerializedName("is_club_email")
    private Object isMessageSenderClub;
    /**
     * Parse cache for sentDate, filled by getSentDateTime() and cleared by setSentDate().
     */
    private DateTime sentDateTime;
    private boolean hasFailedRecipients;
    private long clubId;

    /**
     * The status string is parsed here; an unknown value becomes PENDING.
     */
    public Message(long id, long apiId, int state, long clubId, String type,
                   String status, String title, String content, String created, String sent, long senderApiId,
                   String senderName, String senderEmail, Boolean isMessageSenderClub, String senderPicture) {
        super(id, apiId, state, type, title, content, senderApiId,
                senderName, senderEmail, senderPicture);
        this.clubId = clubId;
        setStatus(status);
        this.createdDate = created;
        this.sentDate = sent;
        this.isMessageSenderClub = isMessageSenderClub;
    }

    public boolean hasFailedRecipients() {
        return hasFailedRecipients;
    }

    public void setHasFailedRecipients(boolean hasFailedRecipients) {
        this.hasFailedRecipients = hasFailedRecipients;
    }

    private void setStatus(String status) {
        try {
            // Trimming and upper-casing with a fixed English locale turns " sent" into SENT,
            // whatever the device locale. A null status is not caught here: trim() throws
            // NullPointerException.
            this.status = MessageStatus.valueOf(status.trim().toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            // Unknown values fall back to PENDING and are logged, so construction still succeeds.
            this.status = MessageStatus.PENDING;
            Logger.e(TAG, "Invalid status: " + status, e);
        }
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public MessageType getType() {
        return type;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getSentDate() {
        return sentDate;
    }

    public org.joda.time.DateTime getSentDateTime() {
        if (sentDateTime == null) {
            try {
                // Replacing the space with "T" turns "yyyy-MM-dd HH:mm:ss" text into ISO form; if
                // that is rejected, the explicit pattern is tried. A null sentDate throws
                // NullPointerException here.
                sentDateTime = new org.joda.time.DateTime(sentDate.replace(" ", "T"));
            } catch (IllegalArgumentException e) {
                sentDateTime = org.joda.time.DateTime.parse(sentDate, DateTimeFormat.forPattern
                        ("yyyy-MM-dd HH:mm:ss"));
            }
        }
        return sentDateTime;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
        // Clears the cache so the next getSentDateTime() parses the new value.
        sentDateTime = null;
    }

    public List<MessageRecipient> getRecipients() {
        return recipients;
    }

    public boolean isMessageSenderClub() {
        // Examples: 1 gives true, 2.7 truncates to 2 and gives true, 0.5 truncates to 0 and gives
        // false, " TRUE" gives true, "yes" gives false; any other type gives false.
        if (isMessageSenderClub == null) return false;
        if (isMessageSenderClub instanceof Boolean) {
            return (Boolean) isMessageSenderClub;
        } else if (isMessageSenderClub instanceof Number) {
            return ((Number) isMessageSenderClub).intValue() != 0;
        } else if (isMessageSenderClub instanceof String) {
            String strVal = ((String) isMessageSenderClub).trim();
            return strVal.equals("1") || strVal.equalsIgnoreCase("true");
        }
        return false;
    }

    public void setRecipients(List<MessageRecipient> recipients) {
        this.recipients = recipients;
    }

    public enum MessageStatus {
        @SerializedName("sent")
        SENT("sent"),
        @SerializedName("pending")
        PENDING("pending");

        private String value;

        MessageStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
