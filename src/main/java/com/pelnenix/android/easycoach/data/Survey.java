package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A survey offered to the club, read by Gson.
 */
public class Survey {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("link")
    private String link;

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
