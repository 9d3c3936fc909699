/*
 * Converts calendar event rows to Event objects and back. Reading hands every column to the Event
 * constructor in a fixed order and keeps location and reasons as stored strings. Writing fills
 * column values from the event. It turns the location into JSON via CalendarEntryLocationDataModel
 * and the reasons list into JSON with the shared Gson instance.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.db.data.CalendarEntryLocationDataModel;
import com.pelnenix.android.library.database.DataMapper;

public class EventMapper extends DataMapper<Event> {

    public EventMapper() {}

    @Override
    public Event from(Cursor cursor) {
        // Argument order must match the Event constructor; is_all_day and is_public are read back
        // as booleans.
        return new Event(
                getLong(cursor, "_id"),
                getLong(cursor, "api_id"),
                getInt(cursor, "state"),
                getLong(cursor, "club_id"),
                getString(cursor, "name"),
                getString(cursor, "start_date"),
                getString(cursor, "end_date"),
                getString(cursor, "start_time"),
                getString(cursor, "end_time"),
                getBoolean(cursor, "is_all_day"),
                getBoolean(cursor, "is_public"),
                getString(cursor, "description"),
                getString(cursor, "location"),
                getString(cursor, "reasons"),
                getString(cursor, "coach_description")
        );
    }

    @Override
    public ContentValues toMap(Event event) {
        ContentValues values = new ContentValues();
        values.put("api_id", event.getApiId());
        values.put("state", event.getState());
        values.put("club_id", event.getClubId());
        insertValueOrNull(values, "name", event.getName());
        insertValueOrNull(values, "start_date", event.getStartDateString());
        insertValueOrNull(values, "end_date", event.getEndDateString());
        insertValueOrNull(values, "start_time", event.getStartTimeString());
        insertValueOrNull(values, "end_time", event.getEndTimeString());
        insertValueOrNull(values, "description", event.getDescription());
        values.put("is_all_day", event.isAllDay());
        values.put("is_public", event.isPublic());
        // A null location is stored as null rather than as JSON text, so the read path receives
        // null for it.
        insertValueOrNull(values, "location", event.getLocation() == null ? null : GsonProvider.get().toJson(new CalendarEntryLocationDataModel(event.getLocation())));
        // A null or empty reasons list leaves the column out of the values entirely, so an update
        // keeps the previously stored reasons instead of clearing them.
        if (event.getReasons() != null && !event.getReasons().isEmpty()) {
            values.put("reasons", GsonProvider.get().toJson(event.getReasons()));
        }
        insertValueOrNull(values, "coach_description", event.getCoachDescription());
        return values;
    }

}
