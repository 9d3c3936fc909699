/*
 * Reads each row as the long in its first column, ignoring column names, so the query must select
 * the wanted value first.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.library.database.DataMapper;

public class LongMapper extends DataMapper<Long> {

    @Override
    public Long from(Cursor cursor) {
        return cursor.getLong(0);
    }

    @Override
    public ContentValues toMap(Long value) {
        return null;
    }

}
