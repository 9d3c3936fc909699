/*
 * Describes a participant of a calendar entry, with no data beyond the member ids and delete flag.
 * It converts from a link's Member and to a CalendarEntryParticipantLink.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.DeleteRequest;

public class CalendarEntryParticipant extends CalendarEntryMember {
    /**
     * Calls object.getId directly, so the link constructor throws NullPointerException when the
     * link's Member is unset.
     */
    public CalendarEntryParticipant(APIObject object) {
        super(object.getId(), object.getApiId());
    }

    public CalendarEntryParticipant(CalendarEntryParticipantLink link) {
        this(link.getMember());
    }

    public CalendarEntryParticipant(DeleteRequest deleteRequest) {
        super(deleteRequest);
    }

    @Override
    public CalendarEntryParticipantLink toLink(CalendarEntry entry) {
        return new CalendarEntryParticipantLink(entry, this.getId());
    }

}
