/*
 * Lists the post kinds; each constant's stored value equals its Gson serialized name, so fromValue
 * and JSON reading map the same strings to the same constant.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.annotations.SerializedName;

public enum CommunityPostType {

    @SerializedName("deleted")
    DELETED("deleted"),
    @SerializedName("topic")
    TOPIC("topic"),
    @SerializedName("question")
    QUESTION("question"),
    @SerializedName("youtube")
    YOUTUBE("youtube");

    private String mValue;

    CommunityPostType(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Matches exact, case-sensitive strings; "Topic" or null matches nothing and throws
     * IllegalArgumentException rather than returning null.
     */
    public static CommunityPostType fromValue(String value) {
        if (TOPIC.getValue().equals(value)) {
            return TOPIC;
        } else if (QUESTION.getValue().equals(value)) {
            return QUESTION;
        } else if (DELETED.getValue().equals(value)) {
            return DELETED;
        } else if (YOUTUBE.getValue().equals(value)) {
            return YOUTUBE;
        }
        throw new IllegalArgumentException("Unknown value for creating CommunityPostType: " + value);
    }
}
