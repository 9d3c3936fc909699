/*
 * Defines club_member_rights: one row per club and member, with integer edit_profiles,
 * manage_athletes and accountant values, and both keys passed to fkUpdateDelete with clubs and
 * members. ALL_COLUMNS matches CREATE_STATEMENT column for column. upgradeToVersion10 creates the
 * whole table through create instead of adding columns.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableClubMemberRights extends Table {

    public static final String TABLE = "club_member_rights";

    /**
     * Plain club_id and member_id names here, unlike the cm_ prefixed keys of club_members.
     */
    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_MEMBER_ID = "member_id";
    public static final String COLUMN_EDIT_PROFILES = "edit_profiles";
    public static final String COLUMN_MANAGE_ATHLETES = "manage_athletes";
    public static final String COLUMN_ACCOUNTANT = "accountant";

    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            COLUMN_CLUB_ID,
            COLUMN_MEMBER_ID,
            COLUMN_EDIT_PROFILES,
            COLUMN_MANAGE_ATHLETES,
            COLUMN_ACCOUNTANT
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_CLUB_ID + " integer, " +
            COLUMN_MEMBER_ID + " integer, " +
            COLUMN_EDIT_PROFILES + " integer, " +
            COLUMN_MANAGE_ATHLETES + " integer, " +
            COLUMN_ACCOUNTANT + " integer, " +
            fkUpdateDelete(COLUMN_CLUB_ID, TableClub.TABLE, _COLUMN_ID) + ", " +
            fkUpdateDelete(COLUMN_MEMBER_ID, "members", _COLUMN_ID) +
            ");";

    @Override
    public String getCreateStatement() {
        return CREATE_STATEMENT;
    }

    @Override
    public String getTable() {
        return TABLE;
    }

    @Override
    protected void upgradeToVersion10(SQLiteDatabase db) {
        create(db);
    }
}
