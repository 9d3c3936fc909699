/*
 * Converts group workout rows to GroupWorkout objects and back. Reading passes nineteen columns to
 * the constructor, including the group, period calendar and club location ids and the copied
 * activity and location names. Writing takes those ids and names from the linked group, activity
 * and club location objects, and puts explicit nulls when a link is missing. The reasons list is
 * serialized with the shared Gson instance.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.library.database.DataMapper;

public class GroupWorkoutMapper extends DataMapper<GroupWorkout> {

    public GroupWorkoutMapper() {
    }

    @Override
    public GroupWorkout from(Cursor cursor) {
        return new GroupWorkout(
                getLong(cursor, "_id"),
                getLong(cursor, "api_id"),
                getInt(cursor, "state"),
                getLong(cursor, "club_id"),
                getLong(cursor, "group_id"),
                getLong(cursor, "calendar_id"),
                getLong(cursor, "club_location_id"),
                getString(cursor, "location_name"),
                getInt(cursor, "activity_id"),
                getString(cursor, "activity_name"),
                getString(cursor, "gw_date"),
                getString(cursor, "start_time"),
                getInt(cursor, "duration"),
                getInt(cursor, "distance"),
                getInt(cursor, "effort"),
                getString(cursor, "description"),
                getInt(cursor, "attendance_intensity"),
                getString(cursor, "reasons"),
                getString(cursor, "coach_description")
        );
    }

    @Override
    public ContentValues toMap(GroupWorkout groupWorkout) {
        ContentValues values = new ContentValues();
        // A null workout yields an empty set of values rather than an exception.
        if (groupWorkout == null) return values;
        values.put("api_id", groupWorkout.getApiId());
        values.put("state", groupWorkout.getState());
        values.put("club_id", groupWorkout.getClubId());
        // With no group the column is put as null explicitly, so an update clears the link instead
        // of keeping the old one.
        values.put("group_id", groupWorkout.getGroup() != null ? groupWorkout.getGroup().getId() : null);
        // Id and name are written together from the activity or both set to null, so the stored
        // pair always comes from one activity.
        if (groupWorkout.getActivity() != null) {
            values.put("activity_id", groupWorkout.getActivity().getId());
            insertValueOrNull(values, "activity_name", groupWorkout.getActivity().getName());
        } else {
            values.putNull("activity_id");
            // The cast makes the call resolve to the overload that takes a String.
            insertValueOrNull(values, "activity_name", (String) null);
        }
        insertValueOrNull(values, "calendar_id", groupWorkout.getPeriodCalendarId(), true);

        // The club location's id and name are likewise written as a pair, and both are nulled when
        // no location is linked.
        if (groupWorkout.getClubLocation() != null) {
            insertValueOrNull(values, "club_location_id", groupWorkout.getClubLocation().getId(), true);
            values.put("location_name", groupWorkout.getClubLocation().getName());
        } else {
            insertValueOrNull(values, "club_location_id", null, true);
            values.putNull("location_name");
        }
        insertValueOrNull(values, "gw_date", groupWorkout.getStartDateString());
        insertValueOrNull(values, "start_time", groupWorkout.getStartTimeString());
        insertValueOrNull(values, "duration", groupWorkout.getDuration());
        insertValueOrNull(values, "distance", groupWorkout.getDistance());
        insertValueOrNull(values, "effort", groupWorkout.getEffort());
        insertValueOrNull(values, "description", groupWorkout.getDescription());
        insertValueOrNull(values, "coach_description", groupWorkout.getCoachDescription());
        values.put("attendance_intensity", groupWorkout.getAttendanceIntensity());
        // Reasons are included only when non-empty, so a null or empty list leaves the stored
        // reasons untouched on update.
        if (groupWorkout.getReasons() != null && !groupWorkout.getReasons().isEmpty()) {
            values.put("reasons", GsonProvider.get().toJson(groupWorkout.getReasons()));
        }
        return values;
    }
}
