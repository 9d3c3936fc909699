/*
 * Request body whose flag is always true, so it serializes as {"delete":true}.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCommunityDelete {

    @Expose
    @SerializedName("delete")
    private final boolean delete;

    public RequestCommunityDelete() {
        delete = true;
    }
}
