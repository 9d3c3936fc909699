package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.community.data.CommunityLike;
import com.pelnenix.android.library.database.DataMapper;

public class CommunityPostLikeMapper extends DataMapper<CommunityLike> {

    @Override
    public CommunityLike from(Cursor cursor) {
        return new CommunityLike(
                getLong(cursor, "_id"),
                getLong(cursor, "community_post_id"),
                getLong(cursor, "author_api_id"),
                getString(cursor, "author_name")
        );
    }

    @Override
    public ContentValues toMap(CommunityLike like) {
        ContentValues values = new ContentValues();

        values.put("community_post_id", like.getCommunityPostId());
        // The liker's api id comes from getApiId; ids are put directly, and only the author name
        // goes through insertValueOrNull.
        values.put("author_api_id", like.getApiId());
        insertValueOrNull(values, "author_name", like.getName());

        return values;
    }
}
