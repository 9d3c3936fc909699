/*
 * Maps period calendar rows to PeriodCalendar objects and back. The location and activity are
 * flattened into id and name columns on the same row.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.library.database.DataMapper;

public class PeriodCalendarMapper extends DataMapper<PeriodCalendar> {
	@Override
	public PeriodCalendar from(Cursor cursor) {
		// location_id is read as a long but activity_id as an int, matching the 0L and 0 defaults
		// written in toMap.
		return new PeriodCalendar(
				getLong(cursor, "_id"),
				getLong(cursor, "api_id"),
				getInt(cursor, "state"),
				getLong(cursor, "schedule_id"),
				getString(cursor, "start_date"),
				getString(cursor, "start_time"),
				getInt(cursor, "duration"),
				getLong(cursor, "location_id"),
				getString(cursor, "location_name"),
				getInt(cursor, "activity_id"),
				getString(cursor, "activity_name"));
	}

	@Override
	public ContentValues toMap(PeriodCalendar entry) {
		ContentValues map = new ContentValues();
		map.put("api_id", entry.getApiId());
		map.put("schedule_id", entry.getScheduleId());
		map.put("state", entry.getState());
		insertValueOrNull(map, "start_date", entry.getStartsAt());
		insertValueOrNull(map, "start_time", entry.getStartTime());
		insertValueOrNull(map, "duration", entry.getDuration());
		// Example: a period with no location stores location_id 0 and location_name NULL, and from
		// rebuilds the period from those two columns. The activity follows the same rule.
		map.put("location_id", entry.getLocation() != null ? entry.getLocation().getId() : 0L);
		insertValueOrNull(map, "location_name", entry.getLocation() != null ? entry
				.getLocation().getName() : null);
		map.put("activity_id", entry.getActivity() != null ? entry.getActivity().getId() : 0);
		insertValueOrNull(map, "activity_name", entry.getActivity() != null ? entry
				.getActivity().getName() : null);
		return map;
	}
}
