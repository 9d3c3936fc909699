/*
 * Schema of an attendance table linking a workout and a group, with a coach api id, a date stored
 * as text, a state and an intensity. Its upgradeToVersion4 hook calls drop, which the fall-through
 * reaches when upgrading from version 1, 2 or 3, and isDropped reports true.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableAttendance extends TableAPIObject {

    public static final String TABLE = "attendance";

    public static final String COLUMN_WORKOUT_ID = "workout_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_DATE = "a_date";
    public static final String COLUMN_COACH_API_ID = "coach_api_id";
    public static final String COLUMN_INTENSITY = "intensity";

    public static final String[] ALL_COLUMNS = new String[] {
            _ID, COLUMN_API_ID, COLUMN_WORKOUT_ID, COLUMN_GROUP_ID, COLUMN_DATE,
            COLUMN_COACH_API_ID, COLUMN_STATE, COLUMN_INTENSITY
    };

    /**
     * The group and workout columns get foreign key clauses from fkUpdateDelete, naming the groups
     * and workouts tables as literal strings.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "(" +
            _ID + " integer primary key autoincrement, " +
            COLUMN_API_ID + " integer, " +
            COLUMN_WORKOUT_ID + " integer, " +
            COLUMN_GROUP_ID + " integer, " +
            COLUMN_DATE + " text, " +
            COLUMN_COACH_API_ID + " integer, " +
            COLUMN_STATE + " integer, " +
            COLUMN_INTENSITY + " integer, " +
            fkUpdateDelete(COLUMN_GROUP_ID, "groups", _ID) + ", " +
            fkUpdateDelete(COLUMN_WORKOUT_ID, "workouts", _ID) +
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
    protected void upgradeToVersion4(SQLiteDatabase db) {
        drop(db);
    }

    @Override
    public boolean isDropped() {
        return true;
    }
}
