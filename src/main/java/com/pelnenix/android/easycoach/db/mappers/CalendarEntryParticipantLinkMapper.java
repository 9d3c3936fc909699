package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.library.database.DataMapper;

public class CalendarEntryParticipantLinkMapper extends DataMapper<CalendarEntryParticipantLink> {

    @Override
    public CalendarEntryParticipantLink from(Cursor cursor) {
        return new CalendarEntryParticipantLink(
                getLong(cursor, "_id"),
                getLong(cursor, "participant_member_id"),
                getLong(cursor, "participant_event_id"),
                getLong(cursor, "participant_competition_id")
        );
    }

    @Override
    public ContentValues toMap(CalendarEntryParticipantLink link) {
        ContentValues values = new ContentValues();

        // Only the event and competition ids pass through insertValueOrNull with the true flag;
        // the member id is always put directly with no check.
        insertValueOrNull(values, "participant_event_id", link.getEventId(), true);
        insertValueOrNull(values, "participant_competition_id", link.getCompetitionId(), true);
        values.put("participant_member_id", link.getMemberId());

        return values;
    }
}
