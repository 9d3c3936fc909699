package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.library.database.DataMapper;

public class CommunityPostCommentMapper extends DataMapper<CommunityComment> {

    private long userApiId;

    public CommunityPostCommentMapper(long userApiId) {
        this.userApiId = userApiId;
    }

    @Override
    public CommunityComment from(Cursor cursor) {
        CommunityComment comment = new CommunityComment(
                getLong(cursor, "_id"),
                getLong(cursor, "api_id"),
                getInt(cursor, "state"),
                getLong(cursor, "community_post_id"),
                getLong(cursor, "author_api_id"),
                getString(cursor, "author_name"),
                getString(cursor, "author_picture"),
                getString(cursor, "posted_at"),
                getString(cursor, "comment")
        );

        // Example: a mapper built with userApiId 42 marks a row with author_api_id 42 as the
        // user's own and any other value as not.
        comment.setAuthorUser(comment.getAuthor().getApiId() == userApiId);

        return comment;
    }

    @Override
    public ContentValues toMap(CommunityComment comment) {
        ContentValues values = new ContentValues();

        values.put("api_id", comment.getApiId());
        values.put("state", comment.getState());

        values.put("community_post_id", comment.getCommunityPostId());

        // With no author, the three author columns are left out of the values instead of being
        // set.
        if (comment.getAuthor() != null) {
            values.put("author_api_id", comment.getAuthor().getApiId());
            insertValueOrNull(values, "author_name", comment.getAuthor().getName());
            insertValueOrNull(values, "author_picture", comment.getAuthor().getPicture());
        }

        // posted_at is written from getPostedAtDateTimeString and read back as a string.
        insertValueOrNull(values, "posted_at", comment.getPostedAtDateTimeString());
        insertValueOrNull(values, "comment", comment.getMessage());

        return values;
    }
}
