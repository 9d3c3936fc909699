/*
 * A topic post carrying a nested body with a single message. Its body is kept as a JSON string
 * between storage and memory: getMessageJson writes it, and the long constructor reads it back.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.utils.LogUtils;

public class CommunityTopic extends CommunityPost {

    @Expose
    @SerializedName("topic")
    private Topic topic;

    /**
     * Parse failures, JsonParseException or NullPointerException, are logged and leave topic null,
     * after which both getters return null.
     */
    public CommunityTopic(long id, long apiId, int apiIndex, long clubId, CommunityPostType type,
            long authorApiId, String authorName, String authorPicture,
            String postedAtDateTime, String modifiedAtDateTimeString,
            String topicJson) {
        super(id, apiId, apiIndex, clubId, type,
                authorApiId, authorName, authorPicture,
                postedAtDateTime, modifiedAtDateTimeString);

        try {
            this.topic = GsonProvider.get().fromJson(topicJson, Topic.class);
        } catch (JsonParseException | NullPointerException e) {
            LogUtils.onError("Could not parse community topic", e);
        }
    }

    /**
     * Creates an unsent topic: type TOPIC plus the message only.
     */
    public CommunityTopic(String topicMessage) {
        super(CommunityPostType.TOPIC);
        topic = new Topic(topicMessage);
    }

    /**
     * Writes only the nested Topic, for example {"message":"Hi"}.
     */
    @Override
    public String getMessageJson() {
        return topic == null ? null : GsonProvider.get().toJson(topic);
    }

    /**
     * Reads the nested message, or null when no topic was parsed.
     */
    public String getTopicMessage() {
        return topic == null ? null : topic.message;
    }

    private static class Topic {

        @Expose
        @SerializedName("message")
        private String message;

        private Topic(String message) {
            this.message = message;
        }
    }
}
