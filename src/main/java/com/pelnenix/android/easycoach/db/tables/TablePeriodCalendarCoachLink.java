/*
 * Defines period_calendar_coaches, a link table that pairs a period calendar row with a member. It
 * is created at the version 4 upgrade.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TablePeriodCalendarCoachLink extends Table {

    public static final String TABLE = "period_calendar_coaches";
    /**
     * The column names carry a pcc_ prefix, so they don't clash with the plain member_id of other
     * tables in a join.
     */
    public static final String COLUMN_PERIOD_CALENDAR_ID = "pcc_period_calendar_id";
    public static final String COLUMN_MEMBER_ID = "pcc_member_id";
    public static final String[] ALL_COLUMNS = new String[]{
            "_id",
            COLUMN_PERIOD_CALENDAR_ID,
            COLUMN_MEMBER_ID,
    };
    /**
     * The two columns reference _id in members and in period_calendars; no index is created.
     */
    private static final String CREATE_STATEMENT = "create table period_calendar_coaches(_id integer primary key autoincrement, pcc_period_calendar_id integer, pcc_member_id integer, "
            + fkUpdateDelete(COLUMN_MEMBER_ID, "members", "_id") + ", "
            + fkUpdateDelete(COLUMN_PERIOD_CALENDAR_ID, TablePeriodCalendar.TABLE, "_id") +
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
        create(db);
    }
}
