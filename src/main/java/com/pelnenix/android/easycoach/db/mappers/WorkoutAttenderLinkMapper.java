/*
 * Maps rows of a table that links a workout to an attending member into
 * CalendarEntryParticipantLink objects and back.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.library.database.DataMapper;

public class WorkoutAttenderLinkMapper extends DataMapper<CalendarEntryParticipantLink> {

	@Override
	public CalendarEntryParticipantLink from(Cursor cursor) {
		// The constructor takes the member id before the workout id. toMap puts them in the
		// reverse order, which does not matter for ContentValues.
		return new CalendarEntryParticipantLink(
				getLong(cursor, "_id"),
				getLong(cursor, "attender_member_id"),
				getLong(cursor, "attender_workout_id"));
	}

	@Override
	public ContentValues toMap(CalendarEntryParticipantLink entry) {
		ContentValues map = new ContentValues();
		map.put("attender_workout_id", entry.getWorkoutId());
		map.put("attender_member_id", entry.getMemberId());
		return map;
	}

}
