/*
 * Maps rows of a link table that pairs a period calendar with a member, using pcc_-prefixed column
 * names, to PeriodCalendarCoachLink objects and back.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.PeriodCalendarCoachLink;
import com.pelnenix.android.library.database.DataMapper;

public class PeriodCalendarCoachLinkMapper extends DataMapper<PeriodCalendarCoachLink> {

	@Override
	public PeriodCalendarCoachLink from(Cursor cursor) {
		// Constructor order is row id, period calendar id, then member id. toMap writes the two
		// ids but not _id.
		return new PeriodCalendarCoachLink(
				getLong(cursor, "_id"),
				getLong(cursor, "pcc_period_calendar_id"),
				getLong(cursor, "pcc_member_id"));
	}

	@Override
	public ContentValues toMap(PeriodCalendarCoachLink entry) {
		ContentValues map = new ContentValues();
		map.put("pcc_period_calendar_id", entry.getPeriodCalendarId());
		map.put("pcc_member_id", entry.getMemberId());
		return map;
	}

}
