/*
 * Schema of the table linking members as invitees to an event, competition or workout, with a text
 * status and comment. The table is created in the version 4 step and gains the comment column in
 * the version 18 step; Table's fall-through chain runs both.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCalendarEntryInviteeLink extends Table {

    public static final String TABLE = "calendar_entry_invitees";

    public static final String COLUMN_MEMBER_ID = "invitee_member_id";
    public static final String COLUMN_EVENT_ID = "invitee_event_id";
    public static final String COLUMN_COMPETITION_ID = "invitee_competition_id";
    public static final String COLUMN_WORKOUT_ID = "invitee_workout_id";
    public static final String COLUMN_STATUS = "invitee_status";
    public static final String COLUMN_COMMENT = "invitee_comment";

    public static final String[] ALL_COLUMNS = {
            _ID, COLUMN_STATUS, COLUMN_COMMENT, COLUMN_MEMBER_ID, COLUMN_EVENT_ID, COLUMN_COMPETITION_ID, COLUMN_WORKOUT_ID
    };

    /**
     * The string holds the table definition followed by the createIndex output for the member,
     * event, competition and workout columns; the workout column refers to group_workouts.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "(" +
            _ID + " integer primary key autoincrement, " +
            COLUMN_STATUS + " text, " +
            COLUMN_COMMENT + " text, " +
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

    /**
     * Runs for databases upgraded from version 17 or lower; the column type passed is text, as in
     * the create statement.
     */
    @Override
    protected void upgradeToVersion18(SQLiteDatabase db) {
        addColumn(db, COLUMN_COMMENT, "text");
    }
}
