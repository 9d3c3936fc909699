/*
 * Maps a group's period calendar rows, each holding a group id plus start and end strings, to and
 * from GroupPeriodCalendar objects. Start and end stay plain strings in both directions, with no
 * parsing here. The ids and state are put directly, while the two boundaries go through
 * insertValueOrNull.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.library.database.DataMapper;

public class GroupPeriodCalendarMapper extends DataMapper<GroupPeriodCalendar> {

    public GroupPeriodCalendarMapper() {}

    @Override
    public GroupPeriodCalendar from(Cursor cursor) {
        return new GroupPeriodCalendar(
            getLong(cursor, "_id"),
            getLong(cursor, "api_id"),
            getInt(cursor, "state"),
            getLong(cursor, "group_id"),
            getString(cursor, "starts_at"),
            getString(cursor, "ends_at")
        );
    }

    @Override
    public ContentValues toMap(GroupPeriodCalendar groupPeriodCalendar) {
        ContentValues values = new ContentValues();
        values.put("api_id", groupPeriodCalendar.getApiId());
        values.put("state", groupPeriodCalendar.getState());
        values.put("group_id", groupPeriodCalendar.getGroupId());
        insertValueOrNull(values, "starts_at", groupPeriodCalendar.getStartsAt());
        insertValueOrNull(values, "ends_at", groupPeriodCalendar.getEndsAt());
        return values;
    }

}
