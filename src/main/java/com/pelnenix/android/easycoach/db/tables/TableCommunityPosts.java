/*
 * Defines community_posts: each row is tied to a club through club_id and holds a type, author
 * fields, text posted_at and modified_at values and the message as JSON text. The likes and
 * comments tables in this package name TABLE in their fkUpdateDelete clauses. The create statement
 * adds an index on club_id, upgradeToVersion9 creates the table whole, and hasSyncSupport reports
 * false.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCommunityPosts extends TableAPIObject {

    public static final String TABLE = "community_posts";

    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_AUTHOR_API_ID = "author_api_id";
    public static final String COLUMN_AUTHOR_NAME = "author_name";
    public static final String COLUMN_AUTHOR_PICTURE = "author_picture";
    public static final String COLUMN_POSTED_AT_DATE_TIME = "posted_at";
    public static final String COLUMN_MODIFIED_AT_DATE_TIME = "modified_at";
    /**
     * SQLite stores message_json as plain text and does not check that the value is valid JSON.
     */
    public static final String COLUMN_MESSAGE_JSON = "message_json";

    /**
     * Eleven names that match CREATE_STATEMENT in the same order.
     */
    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            _COLUMN_STATE,
            COLUMN_CLUB_ID,
            COLUMN_TYPE,
            COLUMN_AUTHOR_API_ID,
            COLUMN_AUTHOR_NAME,
            COLUMN_AUTHOR_PICTURE,
            COLUMN_POSTED_AT_DATE_TIME,
            COLUMN_MODIFIED_AT_DATE_TIME,
            COLUMN_MESSAGE_JSON
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            _COLUMN_STATE + " integer, " +
            COLUMN_CLUB_ID + " integer, " +
            COLUMN_TYPE + " text, " +
            COLUMN_AUTHOR_API_ID + " integer, " +
            COLUMN_AUTHOR_NAME + " text, " +
            COLUMN_AUTHOR_PICTURE + " text, " +
            COLUMN_POSTED_AT_DATE_TIME + " text, " +
            COLUMN_MODIFIED_AT_DATE_TIME + " text, " +
            COLUMN_MESSAGE_JSON + " text, " +
            fkUpdateDelete(COLUMN_CLUB_ID, TableClub.TABLE,_COLUMN_ID) +
            ");" +
            createIndex(TABLE, COLUMN_CLUB_ID);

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

    @Override
    public boolean hasSyncSupport() {
        return false;
    }
}
