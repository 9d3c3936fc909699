/*
 * Maps member note rows to MemberNote objects and back. from passes eleven columns positionally to
 * the constructor, and toMap writes every column except _id. Ids, state and the important flag are
 * put directly, while the text columns go through insertValueOrNull.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.library.database.DataMapper;

public class MemberNoteMapper extends DataMapper<MemberNote> {
	@Override
	public MemberNote from(Cursor cursor) {
		// The author is carried as author_api_id plus a stored author_name. Both datetimes stay as
		// the strings held in the row.
		return new MemberNote(
				getLong(cursor, "_id"),
				getLong(cursor, "api_id"),
				getInt(cursor, "state"),
				getLong(cursor, "club_id"),
				getLong(cursor, "member_id"),
				getLong(cursor, "author_api_id"),
				getString(cursor, "author_name"),
				getString(cursor, "message"),
				getString(cursor, "created_datetime"),
				getString(cursor, "modified_datetime"),
				getBoolean(cursor, "important"));
	}

	@Override
	public ContentValues toMap(MemberNote entry) {
		ContentValues map = new ContentValues();
		map.put("api_id", entry.getApiId());
		map.put("state", entry.getState());
		map.put("club_id", entry.getClubId());
		map.put("member_id", entry.getMemberId());
		map.put("author_api_id", entry.getAuthorApiId());
		map.put("important", entry.isImportant());
		insertValueOrNull(map, "message", entry.getMessage());
		insertValueOrNull(map, "author_name", entry.getAuthorName());
		insertValueOrNull(map, "created_datetime", entry.getCreatedDateTime());
		insertValueOrNull(map, "modified_datetime", entry.getModifiedDateTime());
		return map;
	}
}
