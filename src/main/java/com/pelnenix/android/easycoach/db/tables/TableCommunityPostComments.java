/*
 * Defines community_post_comments, holding each comment's post id, the author's API id, name and
 * picture, a text posted_at value and the comment body, plus API id and state columns.
 * CREATE_STATEMENT adds an index on community_post_id after the table. upgradeToVersion9 creates
 * the table whole, and hasSyncSupport reports false.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCommunityPostComments extends TableAPIObject {

    public static final String TABLE = "community_post_comments";

    public static final String COLUMN_COMMUNITY_POST_ID = "community_post_id";
    public static final String COLUMN_AUTHOR_API_ID = "author_api_id";
    public static final String COLUMN_AUTHOR_NAME = "author_name";
    public static final String COLUMN_AUTHOR_PICTURE = "author_picture";
    /**
     * The constant name says DATE_TIME while the column is posted_at, stored as text.
     */
    public static final String COLUMN_POSTED_AT_DATE_TIME = "posted_at";
    public static final String COLUMN_COMMENT = "comment";

    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            _COLUMN_STATE,
            COLUMN_COMMUNITY_POST_ID,
            COLUMN_AUTHOR_API_ID,
            COLUMN_AUTHOR_NAME,
            COLUMN_AUTHOR_PICTURE,
            COLUMN_POSTED_AT_DATE_TIME,
            COLUMN_COMMENT
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            _COLUMN_STATE + " integer, " +
            COLUMN_COMMUNITY_POST_ID + " integer, " +
            COLUMN_AUTHOR_API_ID + " integer, " +
            COLUMN_AUTHOR_NAME + " text, " +
            COLUMN_AUTHOR_PICTURE + " text, " +
            COLUMN_POSTED_AT_DATE_TIME + " text, " +
            COLUMN_COMMENT + " text, " +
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

    /**
     * Returns false even though this table has the API id and state columns; TableCompetition and
     * TableDeleteRequest return true.
     */
    @Override
    public boolean hasSyncSupport() {
        return false;
    }
}
