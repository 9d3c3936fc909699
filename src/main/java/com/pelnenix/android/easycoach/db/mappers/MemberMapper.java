/*
 * Maps member rows to Member objects and back. from builds the member from _id, api_id, name and
 * puppet. interceptFrom then fills the picture, HD picture, inline picture, coach and admin fields
 * when the cursor carries those columns. toMap writes only api_id, name and puppet.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.library.database.DataMapper;

public class MemberMapper extends DataMapper<Member> {
	@Override
	public Member from(Cursor cursor) {
		return new Member(
				getLong(cursor, "_id"),
				getLong(cursor, "api_id"),
				getString(cursor, "name"),
				getBoolean(cursor, "puppet"));
	}

	@Override
	public void interceptFrom(Member entry, Cursor cursor) {
		// Each optional field is guarded by hasColumn, so a cursor that projects only the core
		// columns still maps without reading a column it lacks.
		if (hasColumn(cursor, "picture"))
			entry.setPicture(getString(cursor, "picture"));
		if (hasColumn(cursor, "picture_hd"))
			entry.setPictureHD(getString(cursor, "picture_hd"));
		if (hasColumn(cursor, "picture64"))
			entry.setPicture64(getString(cursor, "picture64"));
		if (hasColumn(cursor, "coach"))
			entry.setCoach(getBoolean(cursor, "coach"));
		if (hasColumn(cursor, "admin"))
			entry.setAdmin(getBoolean(cursor, "admin"));
	}

	@Override
	public ContentValues toMap(Member entry) {
		ContentValues map = new ContentValues();
		map.put("api_id", entry.getApiId());
		insertValueOrNull(map, "name", entry.getName());
		map.put("puppet", entry.isPuppet());
		return map;
	}
}
