/*
 * Schema of a location table for events and competitions, with name, address, latitude and
 * longitude as real numbers, country code and description. The version 4 hook creates it, the
 * version 12 hook drops it, and isDropped reports true.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableCalendarEntryLocation extends Table {

    public static final String TABLE = "calendar_entry_locations";

    public static final String COLUMN_EVENT_ID = "event_id";
    public static final String COLUMN_COMPETITION_ID = "competition_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_COUNTRY_CODE = "country_code";
    public static final String COLUMN_DESCRIPTION = "description";

    public static final String[] ALL_COLUMNS = new String[] {
            _ID, COLUMN_EVENT_ID, COLUMN_COMPETITION_ID, COLUMN_NAME, COLUMN_ADDRESS,
            COLUMN_LATITUDE, COLUMN_LONGITUDE, COLUMN_COUNTRY_CODE, COLUMN_DESCRIPTION
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE + "(" +
            _ID + " integer primary key autoincrement, " +
            COLUMN_EVENT_ID + " integer, " +
            COLUMN_COMPETITION_ID + " integer, " +
            COLUMN_NAME + " text, " +
            COLUMN_ADDRESS + " text, " +
            COLUMN_LATITUDE + " real, " +
            COLUMN_LONGITUDE + " real, " +
            COLUMN_COUNTRY_CODE + " text, " +
            COLUMN_DESCRIPTION + " text, " +
            fkUpdateDelete(COLUMN_EVENT_ID, "events", _ID) + ", " +
            fkUpdateDelete(COLUMN_COMPETITION_ID, "competitions", _ID) +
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
     * Upgrading from versions 1 to 3 runs this create and then, further down the same
     * fall-through, the version 12 drop.
     */
    @Override
    protected void upgradeToVersion4(SQLiteDatabase db) {
        create(db);
    }

    /**
     * Upgrading from versions 4 to 11 runs only this drop, since the chain starts after the create
     * step.
     */
    @Override
    protected void upgradeToVersion12(SQLiteDatabase db) {
        drop(db);
    }

    @Override
    public boolean isDropped() {
        return true;
    }
}
