/*
 * Request body that resends an existing message by its local and API ids, with resend set to true
 * and send set to false.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResendMessage extends SendMessage {

    @Expose
    @SerializedName("resend")
    private final boolean resend;

    public ResendMessage(Message message) {
        super(message.getId(), message.getApiId());
        this.resend = true;
        this.send = false;
    }
}
