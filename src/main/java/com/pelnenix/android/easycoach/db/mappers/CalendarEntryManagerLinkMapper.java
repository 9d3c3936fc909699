package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.library.database.DataMapper;

public class CalendarEntryManagerLinkMapper extends DataMapper<CalendarEntryManagerLink> {

    @Override
    public CalendarEntryManagerLink from(Cursor cursor) {
        return new CalendarEntryManagerLink(
                getLong(cursor, "_id"),
                getBoolean(cursor, "manager_is_creator"),
                getLong(cursor, "manager_member_id"),
                getLong(cursor, "manager_event_id"),
                getLong(cursor, "manager_competition_id"),
                getLong(cursor, "manager_workout_id")
        );
    }

    @Override
    public ContentValues toMap(CalendarEntryManagerLink link) {
        ContentValues values = new ContentValues();

        // The creator flag is stored as a boolean value and read back with getBoolean.
        values.put("manager_is_creator", link.isCreator());

        // Entry ids take the insertValueOrNull path with the true flag; the member id is written
        // directly.
        insertValueOrNull(values, "manager_event_id", link.getEventId(), true);
        insertValueOrNull(values, "manager_competition_id", link.getCompetitionId(), true);
        insertValueOrNull(values, "manager_workout_id", link.getWorkoutId(), true);

        values.put("manager_member_id", link.getMemberId());

        return values;
    }
}
