/*
 * Describes one message attachment. It is either a stored attachment identified by id and
 * messageId, or a local file identified by a uri whose base64 content is set later through
 * setContentBase64. Gson maps type, size, attachname and content. The Parcelable implementation
 * lets instances travel in Bundles and Intents, and writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order.
 */
package com.pelnenix.android.easycoach.messaging.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageAttachment implements Parcelable {
    /**
     * Not annotated for Gson.
     */
    private long id;
    public long messageId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("size")
    @Expose
    private long size;
    @SerializedName("attachname")
    @Expose
    private String name;
    @SerializedName("content")
    @Expose
    private String contentBase64;
    private String uri;

    /**
     * Stored attachment: uri and contentBase64 stay null.
     */
    public MessageAttachment(long id, long messageId, String name, String type, long size) {
        this.id = id;
        this.messageId = messageId;
        this.type = type;
        this.size = size;
        this.name = name;
    }

    /**
     * Local attachment: id and messageId stay 0 until they are set.
     */
    public MessageAttachment(String name, long size, String type, String uri) {
        this.name = name;
        this.size = size;
        this.type = type;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setContentBase64(String contentBase64) {
        this.contentBase64 = contentBase64;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, name, size, type, contentBase64, messageId, uri; the Parcel constructor reads
        // in exactly this order.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.type);
        dest.writeString(this.contentBase64);
        dest.writeLong(this.messageId);
        dest.writeString(this.uri);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays.
     */
    public static final Creator<MessageAttachment> CREATOR = new Creator<MessageAttachment>() {
        @Override
        public MessageAttachment createFromParcel(Parcel source) {
            return new MessageAttachment(source);
        }

        @Override
        public MessageAttachment[] newArray(int size) {
            return new MessageAttachment[size];
        }
    };

    /**
     * Any field added to writeToParcel must also be read here at the same position, or every later
     * field is read wrongly.
     */
    protected MessageAttachment(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.size = in.readLong();
        this.type = in.readString();
        this.contentBase64 = in.readString();
        this.messageId = in.readLong();
        this.uri = in.readString();
    }
}
