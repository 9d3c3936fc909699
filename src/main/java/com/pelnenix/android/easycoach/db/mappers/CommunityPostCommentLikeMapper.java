package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityCommentLike;
import com.pelnenix.android.library.database.DataMapper;

public class CommunityPostCommentLikeMapper extends DataMapper<CommunityCommentLike> {

    @Override
    public CommunityCommentLike from(Cursor cursor) {
        return new CommunityCommentLike(
                getLong(cursor, "_id"),
                getLong(cursor, "community_post_id"),
                getLong(cursor, "community_post_comment_id"),
                getLong(cursor, "author_api_id"),
                getString(cursor, "author_name")
        );
    }

    @Override
    public ContentValues toMap(CommunityCommentLike like) {
        ContentValues values = new ContentValues();

        values.put("community_post_id", like.getCommunityPostId());
        values.put("community_post_comment_id", like.getCommentId());

        // The like's own getApiId feeds author_api_id, and only the author name goes through
        // insertValueOrNull; the ids are always put.
        values.put("author_api_id", like.getApiId());
        insertValueOrNull(values, "author_name", like.getName());

        return values;
    }
}
