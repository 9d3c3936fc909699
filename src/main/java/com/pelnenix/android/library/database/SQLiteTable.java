package com.pelnenix.android.library.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.pelnenix.android.library.utils.Logger;

/**
 * Schema of one table: its create statement, upgrade steps and a few SQL helpers. A create
 * statement may hold several statements separated by ';' (the table, then its indexes).
 */
public abstract class SQLiteTable {

	private static final String TAG = SQLiteTable.class.getSimpleName();

	/**
	 * Both names mean the primary key column.
	 */
	public static final String _ID = "_id";
	public static final String _COLUMN_ID = "_id";

	public static final String TYPE_TEXT = "text";
	public static final String TYPE_INTEGER = "integer";

	public abstract String getTable();

	public abstract String getCreateStatement();

	/**
	 * A dropped table is kept only for its upgrade steps: it is not created on a new database.
	 */
	public boolean isDropped() {
		return false;
	}

	/**
	 * Runs every statement of getCreateStatement().
	 */
	public void create(SQLiteDatabase db) {
		for (String statement : getCreateStatement().split(";")) {
			if (statement.trim().length() > 0) {
				db.execSQL(statement);
			}
		}
	}

	public void drop(SQLiteDatabase db) {
		drop(db, false);
	}

	public void drop(SQLiteDatabase db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + getTable());
	}

	/**
	 * Deletes all rows.
	 */
	public void delete(SQLiteDatabase db) {
		db.delete(getTable(), null, null);
	}

	/**
	 * Called right after the table is created on a new database.
	 */
	public void insertStaticData(SQLiteDatabase db) {
	}

	/**
	 * Called for every table when the database is upgraded from oldVersion.
	 */
	public void upgradeToVersion(SQLiteDatabase db, int oldVersion) {
	}

	/**
	 * Logs every row of the table.
	 */
	public void dump() {
		Cursor cursor = Database.rawQuery("SELECT * FROM " + getTable(), null);
		Logger.d(TAG, DatabaseUtils.dumpCursorToString(cursor));
		cursor.close();
	}

	protected void addColumn(SQLiteDatabase db, String column, String type) {
		if (hasColumn(db, column)) return;
		db.execSQL("ALTER TABLE " + getTable() + " ADD COLUMN " + column + " " + type);
	}

	protected void addColumn(SQLiteDatabase db, String column, String type, String defaultValue) {
		if (hasColumn(db, column)) return;
		db.execSQL("ALTER TABLE " + getTable() + " ADD COLUMN " + column + " " + type
				+ " DEFAULT " + DatabaseUtils.sqlEscapeString(defaultValue));
	}

	protected void addColumn(SQLiteDatabase db, String column, String type, int defaultValue) {
		if (hasColumn(db, column)) return;
		db.execSQL("ALTER TABLE " + getTable() + " ADD COLUMN " + column + " " + type
				+ " DEFAULT " + defaultValue);
	}

	/**
	 * A table that an upgrade created whole from the current layout already has the columns that
	 * later upgrades add.
	 */
	private boolean hasColumn(SQLiteDatabase db, String column) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + getTable() + " LIMIT 0", null);
		try {
			return cursor.getColumnIndex(column) != -1;
		} finally {
			cursor.close();
		}
	}

	protected void addIndex(SQLiteDatabase db, String column) {
		db.execSQL(indexStatement(getTable(), column));
	}

	/**
	 * A full index statement ending with ';', to be appended after a create table statement.
	 */
	protected static String createIndex(String table, String column) {
		return indexStatement(table, column) + ";";
	}

	protected static String fkUpdateDelete(String column, String refTable, String refColumn) {
		return fkUpdateDelete(column, refTable, refColumn, "CASCADE", "CASCADE");
	}

	protected static String fkUpdateDelete(String column, String refTable, String refColumn, String onUpdate, String onDelete) {
		return "FOREIGN KEY(" + column + ") REFERENCES " + refTable + "(" + refColumn + ")"
				+ " ON UPDATE " + onUpdate + " ON DELETE " + onDelete;
	}

	private static String indexStatement(String table, String column) {
		return "CREATE INDEX IF NOT EXISTS " + table + "_" + column + "_index ON " + table + "(" + column + ")";
	}
}
