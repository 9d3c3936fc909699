package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryGroupLink;
import com.pelnenix.android.library.database.DataMapper;

public class CalendarEntryGroupLinkMapper extends DataMapper<CalendarEntryGroupLink> {

    @Override
    public CalendarEntryGroupLink from(Cursor cursor) {
        return new CalendarEntryGroupLink(
                getLong(cursor, "_id"),
                getLong(cursor, "cg_group_id"),
                getLong(cursor, "cg_event_id"),
                getLong(cursor, "cg_competition_id")
        );
    }

    @Override
    public ContentValues toMap(CalendarEntryGroupLink link) {
        ContentValues values = new ContentValues();

        // The event and competition ids go through insertValueOrNull with the extra true flag,
        // while the group id is always put directly.
        insertValueOrNull(values, "cg_event_id", link.getEventId(), true);
        insertValueOrNull(values, "cg_competition_id", link.getCompetitionId(), true);
        values.put("cg_group_id", link.getGroupId());

        return values;
    }
}
