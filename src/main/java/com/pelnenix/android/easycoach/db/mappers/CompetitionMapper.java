/*
 * Converts competition rows to Competition objects and back. Reading passes each column to the
 * constructor, keeping location and reasons as the stored strings. Writing builds column values
 * from the object, serializes the location through CalendarEntryLocationDataModel, and serializes
 * the reasons list with the shared Gson instance. The columns match the event mapper's, plus
 * priority and the activity id and name.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.db.data.CalendarEntryLocationDataModel;
import com.pelnenix.android.library.database.DataMapper;

public class CompetitionMapper extends DataMapper<Competition> {

    public CompetitionMapper() {}

    @Override
    public Competition from(Cursor cursor) {
        // Argument order must match the Competition constructor exactly; location and reasons are
        // handed over as the raw stored strings, not parsed here.
        return new Competition(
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
                getInt(cursor, "priority"),
                getInt(cursor, "activity_id"),
                getString(cursor, "activity_name"),
                getString(cursor, "location"),
                getString(cursor, "reasons"),
                getString(cursor, "coach_description")
        );
    }

    @Override
    public ContentValues toMap(Competition competition) {
        ContentValues values = new ContentValues();
        values.put("api_id", competition.getApiId());
        values.put("state", competition.getState());
        values.put("club_id", competition.getClubId());
        insertValueOrNull(values, "name", competition.getName());
        insertValueOrNull(values, "start_date", competition.getStartDateString());
        insertValueOrNull(values, "end_date", competition.getEndDateString());
        insertValueOrNull(values, "start_time", competition.getStartTimeString());
        insertValueOrNull(values, "end_time", competition.getEndTimeString());
        insertValueOrNull(values, "description", competition.getDescription());
        values.put("is_all_day", competition.isAllDay());
        values.put("is_public", competition.isPublic());
        values.put("priority", competition.getPriority());
        // With no activity the id is stored as 0 and the name as null, so a row read back carries
        // activity_id 0 rather than an empty value.
        values.put("activity_id", competition.getActivity() != null ? competition.getActivity().getId() : 0);
        insertValueOrNull(values, "activity_name", competition.getActivity() != null ? competition.getActivity().getName() : null);
        // The location is wrapped in CalendarEntryLocationDataModel before serialization, so the
        // stored JSON follows that model's fields.
        insertValueOrNull(values, "location", competition.getLocation() != null ? GsonProvider.get().toJson(new CalendarEntryLocationDataModel(competition.getLocation())) : null);
        // Reasons are written only when the list has at least one entry; a null or empty list
        // leaves the column out of the values, so an update keeps the reasons stored before.
        if (competition.getReasons() != null && !competition.getReasons().isEmpty()) {
            values.put("reasons", GsonProvider.get().toJson(competition.getReasons()));
        }
        insertValueOrNull(values, "coach_description", competition.getCoachDescription());
        return values;
    }



}
