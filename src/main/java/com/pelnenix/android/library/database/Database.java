package com.pelnenix.android.library.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Static access to the one database of the app, set up once by open().
 *
 * Transactions nest: begin() starts a transaction only when the calling thread has none and then
 * returns true. A begin() inside a running transaction returns false and only counts a nested
 * level. success() marks the transaction successful only when called at the outermost level, and
 * only end(true) - the end of the outermost begin() - commits (if marked) or rolls back.
 */
public final class Database {

	private static DatabaseHelper sHelper;

	private static final ThreadLocal<Transaction> sTransaction = new ThreadLocal<Transaction>() {
		@Override
		protected Transaction initialValue() {
			return new Transaction();
		}
	};

	private Database() {
	}

	public static void open(Context context, DatabaseInfo info) {
		sHelper = new DatabaseHelper(context.getApplicationContext(), info);
	}

	private static SQLiteDatabase db() {
		return sHelper.getWritableDatabase();
	}

	/**
	 * @return true if this call started the transaction; pass the result to end().
	 */
	public static boolean begin() {
		SQLiteDatabase db = db();
		Transaction transaction = sTransaction.get();
		if (db.inTransaction()) {
			transaction.nested++;
			return false;
		}
		db.beginTransaction();
		transaction.nested = 0;
		transaction.successful = false;
		return true;
	}

	public static void success() {
		Transaction transaction = sTransaction.get();
		if (db().inTransaction() && transaction.nested == 0) {
			transaction.successful = true;
		}
	}

	/**
	 * @param began the result of the matching begin(), or false when begin() was not reached
	 */
	public static void end(boolean began) {
		Transaction transaction = sTransaction.get();
		if (!began) {
			if (transaction.nested > 0) {
				transaction.nested--;
			}
			return;
		}
		SQLiteDatabase db = db();
		try {
			if (transaction.successful) {
				db.setTransactionSuccessful();
			}
		} finally {
			transaction.successful = false;
			transaction.nested = 0;
			db.endTransaction();
		}
	}

	public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public static Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return db().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public static Cursor rawQuery(String sql, String[] selectionArgs) {
		return db().rawQuery(sql, selectionArgs);
	}

	/**
	 * @return the new row id, or -1 on error
	 */
	public static long insert(String table, ContentValues values) {
		return db().insert(table, null, values);
	}

	public static int update(String table, ContentValues values, String where, String[] whereArgs) {
		return db().update(table, values, where, whereArgs);
	}

	public static int delete(String table, String where, String[] whereArgs) {
		return db().delete(table, where, whereArgs);
	}

	public static void execSQL(String sql) {
		db().execSQL(sql);
	}

	public static SQLiteStatement compileStatement(String sql) {
		return db().compileStatement(sql);
	}

	/**
	 * Deletes the rows of every table that is not dropped, in one transaction.
	 */
	public static void deleteAllData(SQLiteTable[] tables) {
		boolean began = begin();
		try {
			for (SQLiteTable table : tables) {
				if (!table.isDropped()) {
					table.delete(db());
				}
			}
			success();
		} finally {
			end(began);
		}
	}

	private static class Transaction {
		int nested;
		boolean successful;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		private final DatabaseInfo mInfo;

		DatabaseHelper(Context context, DatabaseInfo info) {
			super(context, info.getName(), null, info.getVersion());
			mInfo = info;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (SQLiteTable table : mInfo.getTables()) {
				if (!table.isDropped()) {
					table.create(db);
					table.insertStaticData(db);
				}
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			for (SQLiteTable table : mInfo.getTables()) {
				table.upgradeToVersion(db, oldVersion);
			}
		}

		/**
		 * The tables declare foreign keys with cascading actions, and the mappers store 0 ids as
		 * NULL for them, so the keys are enforced.
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
			if (!db.isReadOnly()) {
				db.execSQL("PRAGMA foreign_keys=ON;");
			}
		}
	}
}
