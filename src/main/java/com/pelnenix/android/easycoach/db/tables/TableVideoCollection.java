/*
 * Defines the old video_collections table. Its schema and column names stay declared, but
 * isDropped returns true and the version 15 upgrade drops it.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableVideoCollection extends TableAPIObject {
    public static final String TABLE = "video_collections";
    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_WORKOUT_ID = "workout_id";
    /**
     * The stored column name is vcdatetime, so queries must use this constant rather than a plain
     * datetime name.
     */
    public static final String COLUMN_DATETIME = "vcdatetime";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_METADATA = "metadata";
    public static final String[] ALL_COLUMNS = {
        "_id", "api_id", COLUMN_CLUB_ID, COLUMN_WORKOUT_ID, "state", COLUMN_DATETIME,
        COLUMN_NAME, COLUMN_LOCATION, COLUMN_METADATA
    };
    /**
     * club_id references clubs._id; no index statement is appended.
     */
    private static final String CREATE_STATEMENT = "create table video_collections(_id integer primary key autoincrement, api_id integer, club_id integer, workout_id integer, state integer, vcdatetime text, name text, location text, metadata text, "
                + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id") +
                ");";

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public boolean isDropped() {
        return true;
    }

    @Override
    protected void upgradeToVersion15(SQLiteDatabase db) {
        // Drops the table when a database is upgraded to version 15.
        drop(db);
    }
}
