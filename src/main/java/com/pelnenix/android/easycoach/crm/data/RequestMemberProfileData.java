/*
 * Gson request body that wraps a member's API id as the exposed "recipient" object, with a local
 * id of 0.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

public class RequestMemberProfileData {

    @Expose
    @SerializedName("recipient")
    private APIObject recipient;

    public RequestMemberProfileData(long memberApiId) {
        this.recipient = new APIObject(0, memberApiId);
    }
}
