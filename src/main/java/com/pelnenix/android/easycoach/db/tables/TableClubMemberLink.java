/*
 * Defines club_members, the link between a club row and a members row, with integer member, coach,
 * admin, requesting and pending values for each link. CREATE_STATEMENT closes the table and then
 * appends index statements for both key columns. upgradeToVersion4 adds the same two indexes to
 * tables created earlier, and versions 2 and 9 add the remaining integer columns.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

public class TableClubMemberLink extends Table {

    public static final String TABLE = "club_members";

    /**
     * The key columns carry a cm_ prefix here, while club_member_rights uses plain club_id and
     * member_id, so a join between the two must use each table's own constants.
     */
    public static final String COLUMN_CLUB_ID = "cm_club_id";
    public static final String COLUMN_MEMBER_ID = "cm_member_id";
    public static final String COLUMN_MEMBER = "member";
    public static final String COLUMN_COACH = "coach";
    public static final String COLUMN_ADMIN = "admin";

    public static final String COLUMN_REQUESTING = "requesting";
    public static final String COLUMN_PENDING = "pending";

    public static final String[] ALL_COLUMNS = {
            _COLUMN_ID,
            COLUMN_CLUB_ID,
            COLUMN_MEMBER_ID,
            COLUMN_MEMBER,
            COLUMN_COACH,
            COLUMN_ADMIN,
            COLUMN_REQUESTING,
            COLUMN_PENDING
    };

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_CLUB_ID + " integer, " +
            COLUMN_MEMBER_ID + " integer, " +
            COLUMN_MEMBER + " integer, " +
            COLUMN_COACH + " integer, " +
            COLUMN_ADMIN + " integer, " +
            COLUMN_REQUESTING + " integer, " +
            COLUMN_PENDING + " integer, " +
            fkUpdateDelete(COLUMN_CLUB_ID, TableClub.TABLE, _COLUMN_ID) + ", " +
            fkUpdateDelete(COLUMN_MEMBER_ID, "members", _COLUMN_ID) +
            ");" +
            createIndex(TABLE, COLUMN_CLUB_ID) +
            createIndex(TABLE, COLUMN_MEMBER_ID);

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
        addColumn(db, COLUMN_ADMIN, TYPE_INTEGER);

        addColumn(db, COLUMN_REQUESTING, TYPE_INTEGER);
        addColumn(db, COLUMN_PENDING, TYPE_INTEGER);
    }

    @Override
    protected void upgradeToVersion4(SQLiteDatabase db) {
        addIndex(db, COLUMN_CLUB_ID);
        addIndex(db, COLUMN_MEMBER_ID);
    }

    @Override
    protected void upgradeToVersion9(SQLiteDatabase db) {
        // member is the only column in this table added with the extra argument 1; admin,
        // requesting and pending in version 2 get none.
        addColumn(db, COLUMN_MEMBER, TYPE_INTEGER, 1);
    }
}
