/*
 * Defines club_apps, which links a club row to an app named by a text app_type, with active,
 * premium and trial_expire_date values. upgradeToVersion13 rebuilds the table to turn the numeric
 * app_id into app_type, and upgradeToVersion15 adds the trial column.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.android.library.utils.Utils;

public class TableClubAppLink extends Table {

    public static final String TABLE = "club_apps";

    @Deprecated
    public static final String COLUMN_APP_ID = "app_id";
    public static final String COLUMN_APP_TYPE = "app_type";
    public static final String COLUMN_CLUB_ID = "club_id";
    public static final String COLUMN_ACTIVE = "active";
    public static final String COLUMN_PREMIUM = "premium";
    public static final String COLUMN_TRIAL_EXPIRE_DATE = "trial_expire_date";

    private static final String CREATE_STATEMENT = "create table " + TABLE +
            "(" +
            _COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_APP_TYPE + " text, " +
            COLUMN_CLUB_ID + " integer, " +
            COLUMN_ACTIVE + " integer, " +
            COLUMN_PREMIUM + " integer, " +
            COLUMN_TRIAL_EXPIRE_DATE + " text, " +
            fkUpdateDelete(COLUMN_CLUB_ID, TableClub.TABLE,_COLUMN_ID) +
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
    protected void upgradeToVersion13(SQLiteDatabase db) {
        // Rebuild the table, mapping the old numeric app id to the app type name
        db.execSQL(Utils.format("ALTER TABLE %1$s RENAME TO tmp_%1$s", getTable()));

        // Runs after the rename, which moved the old rows to tmp_club_apps; the name is then free,
        // so creating the new layout does not clash with the existing table.
        create(db);

        // Copies club_id and active, and maps app_id 1 to 'messaging' and 2 to 'invoicing'. The
        // CASE has no ELSE, so any other app_id, or a NULL one, gives a NULL app_type. premium and
        // trial_expire_date are not copied and stay NULL.
        db.execSQL(Utils.format(
                "INSERT INTO %1$s(%2$s, %3$s, %4$s) SELECT CASE %5$s WHEN 1 THEN '%6$s' WHEN 2 THEN '%7$s' END, %3$s, %4$s " +
                        " FROM tmp_%1$s",
                        getTable(),
                        COLUMN_APP_TYPE, COLUMN_CLUB_ID, COLUMN_ACTIVE,
                        COLUMN_APP_ID, "messaging", "invoicing"));

        // Dropped only after the INSERT, so the old rows survive until they exist in the new
        // table.
        db.execSQL(Utils.format("DROP TABLE tmp_%1$s", getTable()));

        // Clear the last update entry of type 5
        db.delete("last_update", "type=?", new String[] {String.valueOf(5)});
    }

    @Override
    protected void upgradeToVersion15(SQLiteDatabase db) {
        addColumn(db, COLUMN_TRIAL_EXPIRE_DATE, TYPE_TEXT);
    }
}
