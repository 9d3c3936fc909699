/*
 * Schema of a link table whose rows hold a group id next to a competition id and an event id, each
 * with a foreign key clause to its own table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableCalendarEntryGroupLink extends Table {

    public static final String TABLE = "calendar_entry_groups";

    public static final String COLUMN_GROUP_ID = "cg_group_id";
    public static final String COLUMN_COMPETITION_ID = "cg_competition_id";
    public static final String COLUMN_EVENT_ID = "cg_event_id";

    public static final String[] ALL_COLUMNS = {
            _ID, COLUMN_GROUP_ID, COLUMN_COMPETITION_ID, COLUMN_EVENT_ID
    };

    private static final String CREATE_STATEMENT =
            "create table " + TABLE + "(" +
                    _ID + " integer primary key autoincrement, " +
                    COLUMN_GROUP_ID + " integer, " +
                    COLUMN_COMPETITION_ID + " integer, " +
                    COLUMN_EVENT_ID + " integer, " +
                    fkUpdateDelete(COLUMN_COMPETITION_ID, "competitions", _ID) + ", " +
                    fkUpdateDelete(COLUMN_EVENT_ID, "events", _ID) + ", " +
                    fkUpdateDelete(COLUMN_GROUP_ID, "groups", _ID) +
                    ");";

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    /**
     * Runs for any database upgraded from version 15 or lower, because case 15 and every earlier
     * case fall through to this hook; the table is created at this step rather than altered.
     */
    @Override
    protected void upgradeToVersion16(SQLiteDatabase db) {
        create(db);
    }
}
