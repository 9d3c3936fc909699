package com.pelnenix.android.easycoach.community.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Picks the concrete {@link CommunityPost} subclass from the post type when reading and writing JSON.
 */
public class CommunityPostSerializer implements JsonDeserializer<CommunityPost>, JsonSerializer<CommunityPost> {

    @Override
    public CommunityPost deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reads "type" first to choose the subclass. A missing or unknown type gives a null
        // postType, and such a post is skipped by returning null.
        CommunityPostType postType = context.deserialize(json.getAsJsonObject().get("type"), CommunityPostType.class);
        if (postType == null) {
            return null;
        }
        switch (postType) {
            // The concrete class is passed so Gson fills subclass fields such as topic or
            // question.
            case TOPIC:     return context.deserialize(json, CommunityTopic.class);
            case QUESTION:  return context.deserialize(json, CommunityQuestion.class);
            case YOUTUBE:   return context.deserialize(json, CommunityYoutube.class);
            case DELETED:   return context.deserialize(json, CommunityDeleted.class);
        }
        // Reached only if a type has no case here.
        return null;
    }

    @Override
    public JsonElement serialize(CommunityPost post, Type typeOfSrc, JsonSerializationContext context) {
        switch (post.getType()) {
            case TOPIC:     return context.serialize(post, CommunityTopic.class);
            case QUESTION:  return context.serialize(post, CommunityQuestion.class);
            case YOUTUBE:   return context.serialize(post, CommunityYoutube.class);
            case DELETED:   return context.serialize(post, CommunityDeleted.class);
        }
        // Reached only if a type has no case here.
        return null;
    }
}
