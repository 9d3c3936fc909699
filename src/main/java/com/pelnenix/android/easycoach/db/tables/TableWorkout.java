/*
 * Describes the SQLite schema of the deprecated workouts table: its name, column names, the column
 * list for queries, and a create statement with foreign keys to clubs and groups. The overrides
 * plug it into the TableAPIObject lifecycle. The schema version 4 upgrade drops the table, and
 * isDropped reports it as gone, so the table is removed from databases that pass through that
 * upgrade.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableWorkout extends TableAPIObject {

    public static final String TABLE = "workouts";

    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_CALENDAR_ID = "calendar_id";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_DATETIME = "wdatetime";
    public static final String COLUMN_ACTIVITY = "activity";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_DISTANCE = "distance";
    public static final String COLUMN_INTENSITY = "intensity";
    public static final String COLUMN_COMMENT = "comment";
    public static final String COLUMN_COACH_API_ID = "coach_api_id";
    public static final String COLUMN_TIME_NOT_SET = "time_not_set";
    public static final String COLUMN_ATTENDANCE = "attendance";
    public static final String COLUMN_READONLY = "readonly";
    public static final String COLUMN_ROUTE = "route";

    /**
     * Same column order as CREATE_STATEMENT, so a cursor queried with this array has _id at index
     * 0, wdatetime at index 7 and readonly at index 17.
     */
    public static final String[] ALL_COLUMNS = new String[]{"_id", "api_id", COLUMN_CLUB_ID, COLUMN_GROUP_ID,
            COLUMN_CALENDAR_ID, COLUMN_ACTIVITY_ID, "state",
            COLUMN_DATETIME, COLUMN_ACTIVITY, COLUMN_DURATION, COLUMN_DISTANCE, COLUMN_INTENSITY,
            COLUMN_ROUTE, COLUMN_COMMENT, COLUMN_COACH_API_ID,
            COLUMN_TIME_NOT_SET, COLUMN_ATTENDANCE, COLUMN_READONLY };

    /**
     * The foreign key clauses come after every column definition and are joined with a comma, as
     * SQLite requires, so a new column must be added before the fkUpdateDelete calls to keep the
     * SQL valid.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "("
            + "_id integer primary key autoincrement, "
            + "api_id integer, "
            + COLUMN_CLUB_ID + " integer, "
            + COLUMN_GROUP_ID + " integer, "
            + COLUMN_CALENDAR_ID + " integer, "
            + COLUMN_ACTIVITY_ID + " integer, "
            + "state integer, "
            + COLUMN_DATETIME + " text, "
            + COLUMN_ACTIVITY + " text, "
            + COLUMN_DURATION + " integer, "
            + COLUMN_DISTANCE + " integer, "
            + COLUMN_INTENSITY + " integer, "
            + COLUMN_ROUTE + " text, "
            + COLUMN_COMMENT + " text, "
            + COLUMN_COACH_API_ID + " integer, "
            + COLUMN_TIME_NOT_SET + " integer, "
            + COLUMN_ATTENDANCE + " integer, "
            + COLUMN_READONLY + " integer, "
            + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id")
            + ", " + fkUpdateDelete(COLUMN_GROUP_ID, "groups", "_id")
            + ");";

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
        drop(database);
    }

    @Override
    public boolean isDropped() {
        return true;
    }
}
