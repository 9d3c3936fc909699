/*
 * Defines community_post_likes: one row per like of a post, with the author's API id and name. It
 * extends Table, so it declares no API id or state column. The create statement indexes
 * community_post_id, and upgradeToVersion9 creates the table whole.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCommunityPostLikes extends Table {

    public static final String TABLE = "community_post_likes";

    public static final String COLUMN_COMMUNITY_POST_ID = "community_post_id";
    public static final String COLUMN_AUTHOR_API_ID = "author_api_id";
    public static final String COLUMN_AUTHOR_NAME = "author_name";

    /**
     * Lists the four columns of CREATE_STATEMENT in the same order.
     */
    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            COLUMN_COMMUNITY_POST_ID,
            COLUMN_AUTHOR_API_ID,
            COLUMN_AUTHOR_NAME
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_COMMUNITY_POST_ID + " integer, " +
            COLUMN_AUTHOR_API_ID + " integer, " +
            COLUMN_AUTHOR_NAME + " text, " +
            fkUpdateDelete(COLUMN_COMMUNITY_POST_ID, TableCommunityPosts.TABLE, _COLUMN_ID) +
            ");" +
            createIndex(TABLE, COLUMN_COMMUNITY_POST_ID);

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
