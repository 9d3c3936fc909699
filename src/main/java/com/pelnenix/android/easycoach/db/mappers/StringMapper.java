/*
 * Reads each result row as the string in its first column, whatever that column is named.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.library.database.DataMapper;

public class StringMapper extends DataMapper<String> {

	@Override
	public String from(Cursor cursor) {
		// The wanted value must be the query's first column.
		return cursor.getString(0);
	}

	@Override
	public ContentValues toMap(String entry) {
		return null;
	}

}
