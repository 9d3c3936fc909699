/*
 * A video post whose nested body holds the video id, a short form and a "message" string. The body
 * is stored as JSON text: getMessageJson writes it, and the constructor parses it back, logging
 * and leaving youtube null on failure.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;

public class CommunityYoutube extends CommunityPost {

    @Expose
    @SerializedName("youtube")
    private Youtube youtube;

    public CommunityYoutube(long id, long apiId, int apiIndex, long clubId, CommunityPostType type,
            long authorApiId, String authorName, String authorPicture,
            String postedAtDateTime, String modifiedAtDateTimeString,
            String youtubeJson) {
        super(id, apiId, apiIndex, clubId, type,
                authorApiId, authorName, authorPicture,
                postedAtDateTime, modifiedAtDateTimeString);

        try {
            this.youtube = GsonProvider.get().fromJson(youtubeJson, Youtube.class);
        } catch (JsonParseException | NullPointerException e) {
            LogUtils.onError("Could not parse community youtube", e);
        }
    }

    @Override
    public String getMessageJson() {
        return youtube == null ? null : GsonProvider.get().toJson(youtube);
    }

    /**
     * Puts the video id into the %s slot of a fixed thumbnail URL template, so id abc123 fills the
     * path segment before the image name; null when no body was parsed.
     */
    public String getThumbnailUrl() {
        return youtube == null ? null : Utils.format("http://img.youtube.com/vi/%s/hqdefault.jpg", youtube.youtubeId);
    }

    public String getYoutubeVideoId() {
        return youtube == null ? null : youtube.youtubeId;
    }

    private static class Youtube {

        @Expose
        @SerializedName("id")
        private String youtubeId;

        @Expose
        @SerializedName("short")
        private String shortLink;

        /**
         * The JSON key "message" fills link; shortLink and link have no getters and only survive
         * through getMessageJson.
         */
        @Expose
        @SerializedName("message")
        private String link;
    }
}
