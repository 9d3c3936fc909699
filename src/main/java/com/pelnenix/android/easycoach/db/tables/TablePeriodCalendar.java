/*
 * Defines period_calendars, which holds scheduled sessions: location and activity ids stored next
 * to their names, a start date and time, and a duration. It extends TableAPIObject and declares no
 * foreign keys or indexes. The version 3 upgrade adds the state column.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TablePeriodCalendar extends TableAPIObject {
    public static final String TABLE = "period_calendars";
    public static final String COLUMN_SCHEDULE_ID = "schedule_id";
    public static final String COLUMN_LOCATION_ID = "location_id";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_ACTIVITY_NAME = "activity_name";
    public static final String[] ALL_COLUMNS = new String[]{
            "_id",
            "api_id",
            "state",
            COLUMN_SCHEDULE_ID,
            COLUMN_LOCATION_ID,
            COLUMN_LOCATION_NAME,
            COLUMN_START_DATE,
            COLUMN_START_TIME,
            COLUMN_DURATION,
            COLUMN_ACTIVITY_ID,
            COLUMN_ACTIVITY_NAME
    };
    /**
     * location_id and activity_id are plain integers with no foreign key. Each is stored beside
     * its name, so a read needs no join to show them.
     */
    private static final String CREATE_STATEMENT = "create table period_calendars(_id integer primary key autoincrement, api_id integer, state integer, schedule_id integer, location_id integer, location_name text, start_date text, start_time text, duration integer, activity_id integer, activity_name text);";

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    protected void upgradeToVersion3(SQLiteDatabase db) {
        // Existing rows receive state 1 through the default argument. A table created from
        // CREATE_STATEMENT already has this column.
        addColumn(db, "state", "integer", 1);
    }
}
