/*
 * Describes the apps table (_id, API id, text type) so that it can be removed: upgradeToVersion13
 * calls drop and isDropped always answers true. The static-data and delete hooks are empty, so
 * neither one writes to nor clears this table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableClubApp extends TableAPIObject {

    public static final String TABLE = "apps";

    public static final String COLUMN_TYPE = "type";

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            COLUMN_TYPE + " text" +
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
    protected void upgradeToVersion13(SQLiteDatabase db) {
        drop(db);
    }

    @Override
    public boolean isDropped() {
        return true;
    }

    @Override
    public void insertStaticData(SQLiteDatabase db) {
        // do nothing
    }

    @Override
    public void delete(SQLiteDatabase db) {
        // do nothing
    }
}
