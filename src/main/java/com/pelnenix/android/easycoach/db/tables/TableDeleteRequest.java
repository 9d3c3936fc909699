/*
 * Defines delete_requests: rows holding an integer request_type and a text request_endpoint beside
 * the API id and state columns, with no fkUpdateDelete clause tying them to another table.
 * upgradeToVersion4 creates the table whole, and hasSyncSupport reports true.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableDeleteRequest extends TableAPIObject {

    public static final String TABLE = "delete_requests";

    /**
     * COLUMN_TYPE names the column request_type, which is integer here, unlike the text type
     * column of community_posts.
     */
    public static final String COLUMN_TYPE = "request_type";
    public static final String COLUMN_ENDPOINT = "request_endpoint";

    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            _COLUMN_STATE,
            COLUMN_TYPE,
            COLUMN_ENDPOINT
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            _COLUMN_STATE + " integer, " +
            COLUMN_TYPE + " integer, " +
            COLUMN_ENDPOINT + " text" +
            ");";

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    protected void upgradeToVersion4(SQLiteDatabase db) {
        create(db);
    }

    @Override
    public boolean hasSyncSupport() {
        return true;
    }
}
