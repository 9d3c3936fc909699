package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

import java.util.List;

/**
 * Common part of sent and outgoing messages: type, title, content (HTML for e-mail, plain text for
 * SMS), sender and attachments.
 */
public abstract class BaseMessage extends APIObject {

    protected static final String TAG = "BaseMessage";

    /**
     * Each constant's SerializedName and its value must stay identical: Gson uses the annotation,
     * the database stores getValue().
     */
    public enum MessageType {
        @SerializedName("email")
        EMAIL("email"),
        @SerializedName("sms")
        SMS("sms");

        private String value;

        MessageType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Expose
    @SerializedName("type")
    protected MessageType type;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("sender")
    private MessageSender sender;

    /**
     * Null means "not loaded"; see MessageDAO.save.
     */
    @Expose
    @SerializedName("attachments")
    private List<MessageAttachment> attachments;

    public BaseMessage(long id, long apiId) {
        super(id, apiId);
    }

    public BaseMessage(long id, long apiId, MessageType type, String title, String content, MessageSender sender) {
        super(id, apiId);
        this.type = type;
        this.title = title;
        this.content = content;
        this.sender = sender;
    }

    /**
     * Built from stored columns. The type is matched on its stored value; unknown text gives a null
     * type.
     */
    public BaseMessage(long id, long apiId, int state, String type, String title, String content,
                       long senderApiId, String senderName, String senderEmail, String senderPicture) {
        super(id, apiId, state);
        this.type = typeFromValue(type);
        this.title = title;
        this.content = content;
        this.sender = new MessageSender(senderApiId, senderName, senderEmail, senderPicture);
    }

    private static MessageType typeFromValue(String value) {
        for (MessageType messageType : MessageType.values()) {
            if (messageType.getValue().equals(value)) {
                return messageType;
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public MessageSender getSender() {
        return sender;
    }

    public List<MessageAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<MessageAttachment> attachments) {
        this.attachments = attachments;
    }
}
