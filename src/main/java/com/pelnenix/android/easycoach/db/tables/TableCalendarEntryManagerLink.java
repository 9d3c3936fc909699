/*
 * Schema of the table linking members as managers to an event, competition or workout, with an
 * integer creator column. It is created in the version 4 upgrade step, reached when starting from
 * version 1, 2 or 3.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCalendarEntryManagerLink extends Table {

    public static final String TABLE = "calendar_entry_managers";

    public static final String COLUMN_MEMBER_ID = "manager_member_id";
    public static final String COLUMN_EVENT_ID = "manager_event_id";
    public static final String COLUMN_COMPETITION_ID = "manager_competition_id";
    public static final String COLUMN_WORKOUT_ID = "manager_workout_id";
    public static final String COLUMN_CREATOR = "manager_is_creator";

    /**
     * ALL_COLUMNS puts the creator column right after _ID, in the same order as the create
     * statement.
     */
    public static final String[] ALL_COLUMNS =
            new String[] { _ID, COLUMN_CREATOR, COLUMN_MEMBER_ID,
                    COLUMN_EVENT_ID, COLUMN_COMPETITION_ID, COLUMN_WORKOUT_ID };

    /**
     * The createIndex results for the four reference columns follow the table definition; workouts
     * are referred to as group_workouts, as in the invitee link.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "(" +
            _ID + " integer primary key autoincrement, " +
            COLUMN_CREATOR + " integer, " +
            COLUMN_MEMBER_ID + " integer, " +
            COLUMN_EVENT_ID + " integer, " +
            COLUMN_COMPETITION_ID + " integer, " +
            COLUMN_WORKOUT_ID + " integer, " +
            fkUpdateDelete(COLUMN_MEMBER_ID, "members", _ID) + ", " +
            fkUpdateDelete(COLUMN_EVENT_ID, "events", _ID) + ", " +
            fkUpdateDelete(COLUMN_COMPETITION_ID, "competitions", _ID) + ", " +
            fkUpdateDelete(COLUMN_WORKOUT_ID, "group_workouts", _ID) +
            ");" +
            createIndex(TABLE, COLUMN_MEMBER_ID) +
            createIndex(TABLE, COLUMN_EVENT_ID) +
            createIndex(TABLE, COLUMN_COMPETITION_ID) +
            createIndex(TABLE, COLUMN_WORKOUT_ID);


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
}
