/*
 * Opens the app's database on Robolectric's SQLite and checks it from the outside. One test
 * compares the created tables with the schema's table list, one builds a version-16 file by hand
 * and checks the columns the upgrade steps add, and one runs nested begin/end pairs to see that
 * only the outermost transaction decides commit or rollback. names() and countMembers() read
 * results through the same Database calls the app uses.
 */
package com.pelnenix.android.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.db.EasyCoachDatabase;
import com.pelnenix.android.easycoach.db.tables.Table;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's database on real SQLite: schema, upgrades and nested transactions. */
public class DatabaseTest extends AppTestCase {

    private static List<String> names(String sql) {
        List<String> names = new ArrayList<>();
        Cursor cursor = Database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return names;
    }

    private static long countMembers() {
        return DAO.getSingleLong("members", "count(*)", null);
    }

    private static void insertMember(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        Database.insert("members", values);
    }

    @Test
    public void newDatabaseHasEveryTableNotDropped() {
        // Each table in TABLES must exist exactly when it is not marked dropped; the table name is
        // the failure message.
        Database.open(app(), EasyCoachDatabase.db());
        List<String> tables = names("SELECT name FROM sqlite_master WHERE type='table'");
        for (Table table : EasyCoachDatabase.TABLES) {
            assertEquals(table.getTable(), !table.isDropped(), tables.contains(table.getTable()));
        }
    }

    @Test
    public void olderVersionUpgradesStepByStep() {
        // Deleting the file first makes sure the hand-built version-16 database is the one opened
        // below.
        app().deleteDatabase(EasyCoachDatabase.NAME);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app().getDatabasePath(EasyCoachDatabase.NAME), null);
        for (String table : new String[] {"events", "competitions", "group_workouts", "calendar_entry_invitees"}) {
            // The tables get only three columns, so any column found later came from an upgrade
            // step.
            old.execSQL("create table " + table + "(_id integer primary key autoincrement, api_id integer, state integer)");
        }
        // Version 16 makes the open below run every upgrade step from 16 to the current version.
        old.setVersion(16);
        old.close();

        Database.open(app(), EasyCoachDatabase.db());
        List<String> events = names("PRAGMA table_info(events)");
        assertTrue(events.contains("reasons"));
        assertTrue(events.contains("coach_description"));
        assertTrue(names("PRAGMA table_info(calendar_entry_invitees)").contains("invitee_comment"));
    }

    @Test
    public void nestedWorkRollsBackWithTheOuterTransactionAndCommitsWithIt() {
        boolean outer = Database.begin();
        insertMember("Outer");
        boolean inner = Database.begin();
        // A begin inside an open transaction returns false, marking the call as not the outermost.
        assertFalse(inner);
        insertMember("Inner");
        Database.success();
        // The inner success and end do not commit: the outer transaction, closed without success,
        // rolls back both inserts, so the count is 0.
        Database.end(inner);
        Database.end(outer);
        assertEquals(0, countMembers());

        outer = Database.begin();
        inner = Database.begin();
        insertMember("Inner");
        Database.success();
        Database.end(inner);
        Database.success();
        // With the outer success as well the inner insert is kept, giving a count of 1.
        Database.end(outer);
        assertEquals(1, countMembers());
    }
}
