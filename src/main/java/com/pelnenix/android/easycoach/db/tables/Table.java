/*
 * Base for the app's SQLite tables that turns one upgrade call into a chain of per-version steps.
 * upgradeToVersion takes a version number and, through switch fall-through, runs the hook for the
 * next version and every later one up to version 19. Each hook here is empty, so a subclass
 * overrides only the steps in which its schema changes.
 */
package com.pelnenix.android.easycoach.db.tables;

import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.android.library.database.SQLiteTable;

public abstract class Table extends SQLiteTable {

    // Falls through so every step from the old version up to the newest one is applied
    @Override
    public void upgradeToVersion(SQLiteDatabase db, int version) {
        // With version 16 the calls are upgradeToVersion17, 18 and 19, in that order; with 18 only
        // upgradeToVersion19 runs; a value outside 1 to 18 matches no case and nothing runs.
        switch (version) {
            case 1: upgradeToVersion2(db);
            case 2: upgradeToVersion3(db);
            case 3: upgradeToVersion4(db);
            case 4: upgradeToVersion5(db);
            case 5: upgradeToVersion6(db);
            case 6: upgradeToVersion7(db);
            case 7: upgradeToVersion8(db);
            case 8: upgradeToVersion9(db);
            case 9: upgradeToVersion10(db);
            case 10: upgradeToVersion11(db);
            case 11: upgradeToVersion12(db);
            case 12: upgradeToVersion13(db);
            case 13: upgradeToVersion14(db);
            case 14: upgradeToVersion15(db);
            case 15: upgradeToVersion16(db);
            case 16: upgradeToVersion17(db);
            case 17: upgradeToVersion18(db);
            case 18: upgradeToVersion19(db);
        }
    }

    /**
     * This empty default, like all the hooks below, lets a table skip every version in which its
     * schema did not change.
     */
    protected void upgradeToVersion2(SQLiteDatabase db) { }

    protected void upgradeToVersion3(SQLiteDatabase db) { }

    protected void upgradeToVersion4(SQLiteDatabase db) { }

    protected void upgradeToVersion5(SQLiteDatabase db) { }

    protected void upgradeToVersion6(SQLiteDatabase db) { }

    protected void upgradeToVersion7(SQLiteDatabase db) { }

    protected void upgradeToVersion8(SQLiteDatabase db) { }

    protected void upgradeToVersion9(SQLiteDatabase db) { }

    protected void upgradeToVersion10(SQLiteDatabase db) { }

    protected void upgradeToVersion11(SQLiteDatabase db) { }

    protected void upgradeToVersion12(SQLiteDatabase db) { }

    protected void upgradeToVersion13(SQLiteDatabase db) { }

    protected void upgradeToVersion14(SQLiteDatabase db) { }

    protected void upgradeToVersion15(SQLiteDatabase db) { }

    protected void upgradeToVersion16(SQLiteDatabase db) { }

    protected void upgradeToVersion17(SQLiteDatabase db) { }

    protected void upgradeToVersion18(SQLiteDatabase db) { }

    protected void upgradeToVersion19(SQLiteDatabase db) { }
}
