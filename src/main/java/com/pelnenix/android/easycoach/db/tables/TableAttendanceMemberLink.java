/*
 * Schema of a link table pairing attendance rows with members plus a praise value. Its version 4
 * hook calls drop, reached when upgrading from versions 1 to 3, and isDropped returns true.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

@Deprecated
public class TableAttendanceMemberLink extends Table {

    public static final String TABLE = "attendance_members";

    public static final String COLUMN_ATTENDANCE_ID = "am_attendance_id";
    public static final String COLUMN_MEMBER_ID = "am_member_id";
    public static final String COLUMN_PRAISE = "am_praise";

    public static final String[] ALL_COLUMNS = new String[] {_ID, COLUMN_ATTENDANCE_ID, COLUMN_MEMBER_ID, COLUMN_PRAISE};

    /**
     * The attendance table is named through its TABLE constant and members by literal name; both
     * links use the fkUpdateDelete clause helper.
     */
    private static final String CREATE_STATEMENT = "create table " + TABLE + "(" +
            _ID + " integer primary key autoincrement, " +
            COLUMN_ATTENDANCE_ID + " integer, " +
            COLUMN_MEMBER_ID + " integer, " +
            COLUMN_PRAISE + " integer, " +
            fkUpdateDelete(COLUMN_ATTENDANCE_ID, TableAttendance.TABLE, _ID) + ", " +
            fkUpdateDelete(COLUMN_MEMBER_ID, "members", _ID) +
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
    protected void upgradeToVersion4(SQLiteDatabase db) {
        drop(db);
    }

    @Override
    public boolean isDropped() {
        return true;
    }
}
