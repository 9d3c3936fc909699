/*
 * Converts community post rows to post objects and back. Reading passes the row's columns to a
 * nested factory, which picks the concrete post class from the stored type. It then marks the post
 * as authored by the user whose API id the mapper was built with. Writing copies the post's fields
 * into column values. The authored-by-user flag has no column, so it is recomputed on every read.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.data.CommunityPostType;
import com.pelnenix.android.easycoach.community.data.CommunityQuestion;
import com.pelnenix.android.easycoach.community.data.CommunityTopic;
import com.pelnenix.android.easycoach.community.data.CommunityYoutube;
import com.pelnenix.android.library.database.DataMapper;

public class CommunityPostMapper extends DataMapper<CommunityPost> {

    /**
     * API id compared with the author of each post this mapper reads; it is fixed at construction,
     * so every flag it sets reflects that one user.
     */
    private long mUserApiId;

    public CommunityPostMapper(long mUserApiId) {
        this.mUserApiId = mUserApiId;
    }

    @Override
    public CommunityPost from(Cursor cursor) {
        // The type column is turned into a CommunityPostType first because the factory switches on
        // it to choose the subclass; the other columns pass through unchanged.
        CommunityPost post = CommunityPostFromTypeFactory.fromDatabaseResult(
            getLong(cursor, "_id"),
            getLong(cursor, "api_id"),
            getInt(cursor, "state"),
            getLong(cursor, "club_id"),
            CommunityPostType.fromValue(getString(cursor, "type")),
            getLong(cursor, "author_api_id"),
            getString(cursor, "author_name"),
            getString(cursor, "author_picture"),
            getString(cursor, "posted_at"),
            getString(cursor, "modified_at"),
            getString(cursor, "message_json")
        );
        // Example: with a mapper built for 42, a post whose author has API id 42 is flagged true,
        // and a post by any other id is flagged false.
        post.setAuthorUser(mUserApiId == post.getAuthor().getApiId());
        return post;
    }

    @Override
    public ContentValues toMap(CommunityPost post) {
        ContentValues values = new ContentValues();
        values.put("api_id", post.getApiId());
        values.put("state",post.getState());
        values.put("club_id", post.getClubId());

        // Author columns are set only when an author object exists; otherwise they are absent from
        // the values, so an update leaves their stored contents as they were.
        if (post.getAuthor() != null) {
            values.put("author_api_id", post.getAuthor().getApiId());
            insertValueOrNull(values, "author_name", post.getAuthor().getName());
            insertValueOrNull(values, "author_picture", post.getAuthor().getPicture());
        }

        // The type is read without a null check, unlike the author, so a post must carry a type
        // before it is written.
        insertValueOrNull(values, "type", post.getType().getValue());
        insertValueOrNull(values, "posted_at", post.getPostedAtDateTimeString());
        insertValueOrNull(values, "modified_at", post.getModifiedAtDateTimeString());
        insertValueOrNull(values, "message_json", post.getMessageJson());

        return values;
    }

    private static class CommunityPostFromTypeFactory {

        /**
         * Maps each known post type to its own subclass and passes the same eleven values to each
         * constructor; a type with no case here throws IllegalArgumentException, which propagates
         * out of from().
         */
        private static CommunityPost fromDatabaseResult(long id, long apiId, int state, long clubId, CommunityPostType type,
                                                long authorApiId, String authorName, String authorPicture,
                                                String postedAt, String modifiedAt, String messageJson) {
            switch (type) {
                case TOPIC:
                    return new CommunityTopic(id, apiId, state, clubId, type, authorApiId, authorName, authorPicture, postedAt, modifiedAt, messageJson);
                case QUESTION:
                    return new CommunityQuestion(id, apiId, state, clubId, type, authorApiId, authorName, authorPicture, postedAt, modifiedAt, messageJson);
                case YOUTUBE:
                    return new CommunityYoutube(id, apiId, state, clubId, type, authorApiId, authorName, authorPicture, postedAt, modifiedAt, messageJson);
                default:
                    throw new IllegalArgumentException("Unknown community post type " + type);
            }
        }

    }

}
