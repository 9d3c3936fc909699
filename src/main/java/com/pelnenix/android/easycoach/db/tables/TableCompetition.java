/*
 * Defines the competitions table. Each row holds a club id and group id, a name, start and end
 * dates and times in separate text columns, and integer is_all_day, is_public and priority. It
 * also holds an activity id and name, location, reasons and a coach description, plus API id and
 * state columns. upgradeToVersion4 creates the table whole, versions 12, 17 and 19 add location,
 * reasons and coach_description, and hasSyncSupport reports true.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCompetition extends TableAPIObject {

    public static final String TABLE = "competitions";

    public static final String COLUMN_CLUB_ID = "club_id";
    /**
     * group_id is a plain integer with no fkUpdateDelete clause and no index, unlike club_id.
     */
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_NAME = "name";
    /**
     * Dates and times live in four separate text columns, so a range query compares strings and
     * orders chronologically only if every value uses one fixed-width format.
     */
    public static final String COLUMN_START_DATE = "start_date";
    public static final String COLUMN_END_DATE = "end_date";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_END_TIME = "end_time";
    public static final String COLUMN_ALL_DAY = "is_all_day";
    public static final String COLUMN_PUBLIC = "is_public";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_ACTIVITY_ID = "activity_id";
    public static final String COLUMN_ACTIVITY_NAME = "activity_name";
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_REASONS = "reasons";
    public static final String COLUMN_COACH_DESCRIPTION = "coach_description";

    /**
     * Nineteen names that match CREATE_STATEMENT in the same order, including the three columns
     * that later upgrades add.
     */
    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            _COLUMN_STATE,
            COLUMN_CLUB_ID,
            COLUMN_GROUP_ID,
            COLUMN_NAME,
            COLUMN_START_DATE,
            COLUMN_END_DATE,
            COLUMN_START_TIME,
            COLUMN_END_TIME,
            COLUMN_ALL_DAY,
            COLUMN_PUBLIC,
            COLUMN_DESCRIPTION,
            COLUMN_PRIORITY,
            COLUMN_ACTIVITY_ID,
            COLUMN_ACTIVITY_NAME,
            COLUMN_LOCATION,
            COLUMN_REASONS,
            COLUMN_COACH_DESCRIPTION
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            _COLUMN_STATE + " integer, " +
            COLUMN_CLUB_ID + " integer, " +
            COLUMN_GROUP_ID + " integer, " +
            COLUMN_NAME + " text, " +
            COLUMN_START_DATE + " text, " +
            COLUMN_END_DATE + " text, " +
            COLUMN_START_TIME + " text, " +
            COLUMN_END_TIME + " text, " +
            COLUMN_ALL_DAY + " integer, " +
            COLUMN_PUBLIC + " integer, " +
            COLUMN_DESCRIPTION + " text, " +
            COLUMN_PRIORITY + " integer, " +
            COLUMN_ACTIVITY_ID + " integer, " +
            COLUMN_ACTIVITY_NAME + " text, " +
            COLUMN_LOCATION + " text, " +
            COLUMN_REASONS + " text, " +
            COLUMN_COACH_DESCRIPTION + " text, " +
            fkUpdateDelete(COLUMN_CLUB_ID, TableClub.TABLE,_COLUMN_ID) +
            ");" +
            createIndex(TABLE, COLUMN_CLUB_ID);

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

    /**
     * location here, reasons in version 17 and coach_description in version 19 are each also in
     * CREATE_STATEMENT with type text.
     */
    @Override
    protected void upgradeToVersion12(SQLiteDatabase db) {
        addColumn(db, COLUMN_LOCATION, TYPE_TEXT);
    }

    @Override
    protected void upgradeToVersion17(SQLiteDatabase db) {
        addColumn(db, COLUMN_REASONS, TYPE_TEXT);
    }

    @Override
    protected void upgradeToVersion19(SQLiteDatabase db) {
        addColumn(db, COLUMN_COACH_DESCRIPTION, TYPE_TEXT);
    }

    @Override
    public boolean hasSyncSupport() {
        return true;
    }
}
