/*
 * Schema of the table linking members as participants to events and competitions; unlike the
 * invitee and manager links, it has no workout column. It is created in the version 4 step, which
 * the fall-through in Table runs for databases upgraded from versions 1 to 3.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCalendarEntryParticipantLink extends Table {

    public static final String TABLE = "calendar_entry_participants";

    public static final String COLUMN_MEMBER_ID = "participant_member_id";
    public static final String COLUMN_EVENT_ID = "participant_event_id";
    public static final String COLUMN_COMPETITION_ID = "participant_competition_id";

    public static final String[] ALL_COLUMNS = new String[] {
            _ID, COLUMN_MEMBER_ID, COLUMN_EVENT_ID, COLUMN_COMPETITION_ID
    };

    /**
     * Each reference column gets a fkUpdateDelete clause and a createIndex entry after the table
     * definition.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "(" +
            _ID + " integer primary key autoincrement, " +
            COLUMN_MEMBER_ID + " integer, " +
            COLUMN_EVENT_ID + " integer, " +
            COLUMN_COMPETITION_ID + " integer, " +
            fkUpdateDelete(COLUMN_MEMBER_ID, "members", _ID) + ", " +
            fkUpdateDelete(COLUMN_EVENT_ID, "events", _ID) + ", " +
            fkUpdateDelete(COLUMN_COMPETITION_ID, "competitions", _ID) +
            ");" +
            createIndex(TABLE, COLUMN_MEMBER_ID) +
            createIndex(TABLE, COLUMN_EVENT_ID) +
            createIndex(TABLE, COLUMN_COMPETITION_ID);

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    /**
     * No later hook is overridden, so upgrades from version 4 onward leave this table as it is.
     */
    @Override
    protected void upgradeToVersion4(SQLiteDatabase db) {
        create(db);
    }
}
