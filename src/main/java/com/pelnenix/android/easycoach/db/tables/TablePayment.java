/*
 * Defines the old payments table: opening, due, paid and closing values per member, year and
 * month, tied to a club. The schema stays declared, but isDropped returns true and the version 10
 * upgrade drops the table.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TablePayment extends Table {
    public static final String TABLE = "payments";
    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_MEMBER_ID = "member_id";
    public static final String COLUMN_OPENING = "opening";
    public static final String COLUMN_DUE = "due";
    public static final String COLUMN_PAID = "paid";
    public static final String COLUMN_CLOSING = "closing";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_MONTH = "month";
    public static final String[] ALL_COLUMNS = {
        "_id", COLUMN_CLUB_ID, COLUMN_MEMBER_ID, COLUMN_STATE, COLUMN_YEAR, COLUMN_MONTH,
        COLUMN_OPENING, COLUMN_DUE, COLUMN_PAID, COLUMN_CLOSING
    };
    /**
     * club_id and member_id each reference the _id of their parent table. No index statement
     * follows, unlike most other tables here.
     */
    private static final String CREATE_STATEMENT = "create table payments(_id integer primary key autoincrement, club_id integer, member_id integer, state integer, year integer, month integer, opening text, due text, paid text, closing text, "
            + fkUpdateDelete(COLUMN_CLUB_ID, "clubs", "_id") + ", "
            + fkUpdateDelete(COLUMN_MEMBER_ID, "members", "_id") +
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
    public boolean isDropped() {
        // Returns true, marking the table as dropped for any code that checks this flag.
        return true;
    }

    @Override
    protected void upgradeToVersion10(SQLiteDatabase db) {
        // Removes the table when a database is upgraded to version 10.
        drop(db);
    }
}
