package com.pelnenix.android.library.database;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts cursor rows to objects and objects to ContentValues.
 *
 * The plain getters look the column up with getColumnIndexOrThrow, so a column missing from the
 * projection fails with its name. The *Raw getters read any column the cursor has, such as
 * aliased aggregates, by getColumnIndex.
 */
public abstract class DataMapper<T> {

	public abstract T from(Cursor cursor);

	public abstract ContentValues toMap(T object);

	/**
	 * Called by asList after from() for each row, to read optional columns.
	 */
	public void interceptFrom(T object, Cursor cursor) {
	}

	/**
	 * Maps every row and closes the cursor.
	 */
	public List<T> asList(Cursor cursor) {
		try {
			List<T> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				T object = from(cursor);
				interceptFrom(object, cursor);
				result.add(object);
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	public static boolean hasColumn(Cursor cursor, String column) {
		return cursor.getColumnIndex(column) != -1;
	}

	public static String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndexOrThrow(column));
	}

	public static long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	}

	public static int getInt(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(column));
	}

	public static double getDouble(Cursor cursor, String column) {
		return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
	}

	/**
	 * true for any value other than 0 (NULL reads as false).
	 */
	public static boolean getBoolean(Cursor cursor, String column) {
		return getInt(cursor, column) != 0;
	}

	public static String getStringRaw(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	public static long getLongRaw(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndex(column));
	}

	public static int getIntRaw(Cursor cursor, String column) {
		return cursor.getInt(cursor.getColumnIndex(column));
	}

	public static double getDoubleRaw(Cursor cursor, String column) {
		return cursor.getDouble(cursor.getColumnIndex(column));
	}

	public static void insertValueOrNull(ContentValues values, String key, String value) {
		if (value == null) {
			values.putNull(key);
		} else {
			values.put(key, value);
		}
	}

	public static void insertValueOrNull(ContentValues values, String key, Integer value) {
		if (value == null) {
			values.putNull(key);
		} else {
			values.put(key, value);
		}
	}

	public static void insertValueOrNull(ContentValues values, String key, Boolean value) {
		if (value == null) {
			values.putNull(key);
		} else {
			values.put(key, value);
		}
	}

	/**
	 * @param zeroAsNull store 0 as NULL too, for id columns with a foreign key
	 */
	public static void insertValueOrNull(ContentValues values, String key, Long value, boolean zeroAsNull) {
		if (value == null || (zeroAsNull && value == 0)) {
			values.putNull(key);
		} else {
			values.put(key, value);
		}
	}
}
