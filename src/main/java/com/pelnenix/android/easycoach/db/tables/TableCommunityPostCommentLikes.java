/*
 * Defines community_post_comment_likes: one row per like, holding the post id, the comment id and
 * the author's API id and name. It extends Table rather than TableAPIObject and declares no API id
 * or state column. Its create statement appends index statements for both the post and comment
 * keys, and upgradeToVersion9 creates the table whole.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCommunityPostCommentLikes extends Table {

    public static final String TABLE = "community_post_comment_likes";

    public static final String COLUMN_COMMUNITY_POST_ID = "community_post_id";
    public static final String COLUMN_COMMUNITY_POST_COMMENT_ID = "community_post_comment_id";
    public static final String COLUMN_AUTHOR_API_ID = "author_api_id";
    public static final String COLUMN_AUTHOR_NAME = "author_name";

    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            COLUMN_COMMUNITY_POST_ID,
            COLUMN_COMMUNITY_POST_COMMENT_ID,
            COLUMN_AUTHOR_API_ID,
            COLUMN_AUTHOR_NAME
    };

    /**
     * Both fkUpdateDelete results sit inside the column list, separated by ', ', and the two
     * createIndex results follow after the closing ');'.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_COMMUNITY_POST_ID + " integer, " +
            COLUMN_COMMUNITY_POST_COMMENT_ID + " integer, " +
            COLUMN_AUTHOR_API_ID + " integer, " +
            COLUMN_AUTHOR_NAME + " text, " +
            fkUpdateDelete(COLUMN_COMMUNITY_POST_COMMENT_ID, TableCommunityPostComments.TABLE,_COLUMN_ID) + ", " +
            fkUpdateDelete(COLUMN_COMMUNITY_POST_ID, TableCommunityPosts.TABLE, _COLUMN_ID) +
            ");" +
            createIndex(TABLE, COLUMN_COMMUNITY_POST_ID) +
            createIndex(TABLE, COLUMN_COMMUNITY_POST_COMMENT_ID);

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    protected void upgradeToVersion9(SQLiteDatabase db) {
        create(db);
    }
}
