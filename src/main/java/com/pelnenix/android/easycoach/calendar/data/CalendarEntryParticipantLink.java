/*
 * Links a participant to a calendar entry with no extra fields. The id constructors cover event or
 * competition links, with the workout id 0, and workout links, with the event and competition ids
 * 0.
 */
package com.pelnenix.android.easycoach.calendar.data;

public class CalendarEntryParticipantLink extends CalendarEntryMemberLink {
    public CalendarEntryParticipantLink(long id, long clubMemberId, long eventId, long competitionId) {
        super(id, clubMemberId, eventId, competitionId, 0);
    }

    public CalendarEntryParticipantLink(long id, long clubMemberId, long workoutId) {
        super(id, clubMemberId, 0, 0, workoutId);
    }

    public CalendarEntryParticipantLink(CalendarEntry entry, long clubMemberId) {
        super(entry, clubMemberId);
    }

    public CalendarEntryParticipantLink(CalendarEntry entry) {
        super(entry);
    }

    @Override
    public CalendarEntryParticipant toMember() {
        return new CalendarEntryParticipant(this);
    }

}
