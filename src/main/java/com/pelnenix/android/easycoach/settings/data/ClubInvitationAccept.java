/*
 * Request body whose single exposed field, accept, always holds true, so serializing it always
 * sends an acceptance.
 */
package com.pelnenix.android.easycoach.settings.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClubInvitationAccept {
    
    @Expose
    @SerializedName("accept")
    private final boolean accept = true;

    public ClubInvitationAccept() {
    }
}
