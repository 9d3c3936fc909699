package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.library.database.DataMapper;

public class CalendarEntryInviteeLinkMapper extends DataMapper<CalendarEntryInviteeLink> {


    @Override
    public CalendarEntryInviteeLink from(Cursor cursor) {
        if (getLong(cursor, "invitee_member_id") == 1120964) {
            Log.d("Data", "Data");
        }
        return new CalendarEntryInviteeLink(
                getLong(cursor, "_id"),
                getString(cursor, "invitee_status"),
                getLong(cursor, "invitee_member_id"),
                getLong(cursor, "invitee_event_id"),
                getLong(cursor, "invitee_competition_id"),
                getLong(cursor, "invitee_workout_id"),
                getString(cursor, "invitee_comment")
        );
    }

    @Override
    public ContentValues toMap(CalendarEntryInviteeLink link) {
        ContentValues values = new ContentValues();

        if (link.getMemberApiId() == 1120964 || link.getMemberId() == 1120964 || link.getId() == 1120964) {

            Log.d("dd", "d");
        }

        // Status is written from getStatus().getValue() but read back by from as a plain string,
        // so both sides must agree on that value's form.
        values.put("invitee_status", link.getStatus().getValue());
        values.put("invitee_comment", link.getComment());

        // The three entry ids each go through insertValueOrNull with the true flag, while the
        // member id is put as is.
        insertValueOrNull(values, "invitee_event_id", link.getEventId(), true);
        insertValueOrNull(values, "invitee_competition_id", link.getCompetitionId(), true);
        insertValueOrNull(values, "invitee_workout_id", link.getWorkoutId(), true);

        values.put("invitee_member_id", link.getMemberId());

        return values;
    }

}
