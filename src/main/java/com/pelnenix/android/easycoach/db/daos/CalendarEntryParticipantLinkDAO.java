/*
 * Binds the generic member-link DAO to the calendar_entry_participants table, its participant_*
 * columns and the participant mapper, so every base-class query runs against participant rows.
 * Only the event and competition columns are named here; the workout column getter returns null.
 */
package com.pelnenix.android.easycoach.db.daos;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.db.mappers.CalendarEntryParticipantLinkMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryParticipantLink;

public class CalendarEntryParticipantLinkDAO extends CalendarEntryMemberLinkDAO<CalendarEntryParticipantLink,
        CalendarEntryMemberLinkQuery, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder,
        CalendarEntryParticipantLinkMapper> {

    @Override
    public String getTable() {
        return "calendar_entry_participants";
    }

    @Override
    public CalendarEntryParticipantLinkMapper newDataMapper() {
        return new CalendarEntryParticipantLinkMapper();
    }

    @Override
    protected String getColumnMemberId() {
        return "participant_member_id";
    }

    @Override
    protected String getColumnEventId() {
        return "participant_event_id";
    }

    @Override
    protected String getColumnCompetitionId() {
        return "participant_competition_id";
    }

    @Override
    protected String getColumnWorkoutId() {
        return null;
    }

    @Override
    protected String[] getSelectionColumns() {
        // The selection columns come from the table definition class rather than being listed
        // here.
        return TableCalendarEntryParticipantLink.ALL_COLUMNS;
    }
}
