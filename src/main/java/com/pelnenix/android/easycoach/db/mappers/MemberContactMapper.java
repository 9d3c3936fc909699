/*
 * Converts contact rows to Contact objects and back: from reads every column of the current cursor
 * row by name and passes them to the Contact constructor, and toMap builds the ContentValues for
 * an insert or update. The _id column is read but not written, so the row key is never carried
 * through toMap.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.library.database.DataMapper;

public class MemberContactMapper extends DataMapper<Contact> {
	@Override
	public Contact from(Cursor cursor) {
		// Arguments are positional and must match the Contact constructor order. type is passed on
		// as the raw stored string, while toMap stores the enum's getValue result.
		return new Contact(
				getLong(cursor, "_id"),
				getLong(cursor, "api_id"),
				getLong(cursor, "member_id"),
				getLong(cursor, "address_id"),
				getString(cursor, "type"),
				getString(cursor, "first_name"),
				getString(cursor, "last_name"),
				getString(cursor, "national_id"),
				getString(cursor, "phone"),
				getString(cursor, "email"),
				getString(cursor, "comments"),
				getBoolean(cursor, "billing"));
	}

	@Override
	public ContentValues toMap(Contact entry) {
		ContentValues map = new ContentValues();
		map.put("api_id", entry.getApiId());
		map.put("member_id", entry.getMemberId());
		insertValueOrNull(map, "type", entry.getType() == null ? null : entry.getType().getValue());
		insertValueOrNull(map, "first_name", entry.getFirstName());
		insertValueOrNull(map, "last_name", entry.getLastName());
		insertValueOrNull(map, "national_id", entry.getNationalId());
		insertValueOrNull(map, "phone", entry.getPhone());
		insertValueOrNull(map, "email", entry.getEmail());
		insertValueOrNull(map, "comments", entry.getComments());
		insertValueOrNull(map, "billing", entry.isBillingContact());
		// A contact without an address stores 0 as address_id, and from hands that 0 back
		// unchanged.
		insertValueOrNull(map, "address_id",
				entry.getAddress() == null ? 0L : entry.getAddress().getId(), true);
		return map;
	}
}
