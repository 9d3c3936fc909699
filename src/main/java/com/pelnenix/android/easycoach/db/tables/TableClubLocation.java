/*
 * Defines club_locations: each row belongs to a club through club_id and holds a name, an address,
 * real-valued latitude and longitude, a country and a description, beside the API id and state
 * columns. ALL_COLUMNS lists the same ten columns as CREATE_STATEMENT in the same order.
 * upgradeToVersion2 adds the state column to tables created earlier.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableClubLocation extends TableAPIObject {

    public static final String TABLE = "club_locations";

    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    /**
     * The constant says COUNTRY_CODE but the column it names is country, so hand-written SQL must
     * use country.
     */
    public static final String COLUMN_COUNTRY_CODE = "country";
    public static final String COLUMN_DESCRIPTION = "description";

    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            _COLUMN_API_ID,
            _COLUMN_STATE,
            COLUMN_CLUB_ID,
            COLUMN_NAME,
            COLUMN_ADDRESS,
            COLUMN_LATITUDE,
            COLUMN_LONGITUDE,
            COLUMN_COUNTRY_CODE,
            COLUMN_DESCRIPTION
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            _COLUMN_API_ID + " integer, " +
            _COLUMN_STATE + " integer, " +
            COLUMN_CLUB_ID + " integer, " +
            COLUMN_NAME + " text, " +
            COLUMN_ADDRESS + " text, " +
            COLUMN_LATITUDE + " real, " +
            COLUMN_LONGITUDE + " real, " +
            COLUMN_COUNTRY_CODE + " text, " +
            COLUMN_DESCRIPTION + " text, " +
            fkUpdateDelete(COLUMN_CLUB_ID, TableClub.TABLE,_COLUMN_ID) + ");";

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    protected void upgradeToVersion2(SQLiteDatabase db) {
        // Unlike the state column of TableClub, this addColumn call passes no extra value.
        addColumn(db, _COLUMN_STATE, TYPE_INTEGER);
    }
}
