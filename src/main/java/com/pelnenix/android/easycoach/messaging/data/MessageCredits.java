/*
 * Gson-mapped holder for the SMS credit count read from the "sms" JSON field; it stays 0 when the
 * field is absent.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageCredits {
    @SerializedName("sms")
    @Expose
    private int sms;

    public int getSms() {
        return sms;
    }
}
