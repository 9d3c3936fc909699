/*
 * Request body carrying the like state: true serializes as {"like":true}, and false as
 * {"like":false}.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCommunityLike {

    @Expose
    @SerializedName("like")
    private boolean like;

    public RequestCommunityLike(boolean like) {
        this.like = like;
    }
}
