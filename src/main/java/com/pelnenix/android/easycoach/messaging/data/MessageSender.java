/*
 * Holds who sent a message, either read and written by Gson through the exposed fields or built
 * with its constructors. The picture is optional.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Who sent a message: a member's API id, name and e-mail, and a picture URL when known.
 */
public class MessageSender {

    /**
     * A long can't be null, so JSON without "id" leaves 0 here.
     */
    @Expose
    @SerializedName("id")
    private long apiId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("picture")
    private String picture;

    public MessageSender(long apiId, String name, String email) {
        this.apiId = apiId;
        this.name = name;
        this.email = email;
    }

    /**
     * Adds the picture URL to the three-argument form; with that form the picture stays null.
     */
    public MessageSender(long apiId, String name, String email, String picture) {
        this(apiId, name, email);
        this.picture = picture;
    }

    public long getApiId() {
        return apiId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPicture() {
        return picture;
    }
}
