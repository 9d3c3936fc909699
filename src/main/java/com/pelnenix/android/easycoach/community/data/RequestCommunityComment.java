/*
 * Request body for posting a comment; the text is sent under the JSON key "message", for example
 * {"message":"Nice"}.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCommunityComment {

    @Expose
    @SerializedName("message")
    private String comment;

    public RequestCommunityComment(String comment) {
        this.comment = comment;
    }
}
