/*
 * Maps up to three ClubApp entries from the JSON keys messaging, invoicing and full; any key
 * missing from the JSON leaves its getter returning null.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubApps {

    @Expose
    @SerializedName("messaging")
    private ClubApp messaging;
    @Expose
    @SerializedName("invoicing")
    private ClubApp invoicing;
    /**
     * The JSON key full is stored in the field named premium and returned by getPremium.
     */
    @Expose
    @SerializedName("full")
    private ClubApp premium;

    public ClubApp getMessaging() {
        return messaging;
    }

    public ClubApp getInvoicing() {
        return invoicing;
    }

    public ClubApp getPremium() {
        return premium;
    }
}
