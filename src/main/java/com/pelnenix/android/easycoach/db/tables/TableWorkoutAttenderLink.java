/*
 * Defines a link table pairing members with group workouts, one row per pair, with foreign keys to
 * members and group_workouts and an index on each side. The table is created from scratch when a
 * database is upgraded to schema version 4.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableWorkoutAttenderLink extends Table {

    public static final String TABLE = "workout_attenders";

    public static final String COLUMN_MEMBER_ID = "attender_member_id";
    public static final String COLUMN_WORKOUT_ID = "attender_workout_id";

    public static final String[] ALL_COLUMNS = new String[]{"_id", COLUMN_MEMBER_ID, COLUMN_WORKOUT_ID};

    /**
     * Two create index statements are appended after the closing ");", so this string holds
     * several SQL statements rather than one.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "("
            + "_id integer primary key autoincrement, "
            + COLUMN_MEMBER_ID + " integer, "
            + COLUMN_WORKOUT_ID + " integer, "
            + fkUpdateDelete(COLUMN_MEMBER_ID, "members", "_id")
            + ", " + fkUpdateDelete(COLUMN_WORKOUT_ID, "group_workouts", "_id")
            + ");"
            + createIndex(TABLE, COLUMN_MEMBER_ID)
            + createIndex(TABLE, COLUMN_WORKOUT_ID);

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    protected void upgradeToVersion4(SQLiteDatabase database) {
        create(database);
    }

}
