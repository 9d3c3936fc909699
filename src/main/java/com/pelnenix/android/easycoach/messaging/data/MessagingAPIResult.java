/*
 * Response wrapper that Gson fills from the JSON keys sent and credits; a key missing from the
 * response leaves its field null.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagingAPIResult {

    @Expose
    @SerializedName(value = "sent")
    private List<Message> sent;

    @Expose
    @SerializedName(value = "credits")
    private MessageCredits credits;

    public List<Message> getSent() {
        return sent;
    }

    public MessageCredits getCredits() {
        return credits;
    }
}
