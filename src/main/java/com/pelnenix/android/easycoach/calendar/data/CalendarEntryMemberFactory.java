/*
 * Builds a member marked for deletion, of the kind that matches a link class.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.data.DeleteRequest;

public abstract class CalendarEntryMemberFactory {

    /**
     * Matches the exact class with ==. Each branch uses the DeleteRequest constructor, so the
     * result has delete set to true and the request's API id. Any other class throws
     * IllegalArgumentException.
     */
    public static CalendarEntryMember buildFrom(Class<? extends CalendarEntryMemberLink> clazz, DeleteRequest deleteRequest) {
        if (clazz == CalendarEntryManagerLink.class) {
            return new CalendarEntryManager(deleteRequest);
        } else if (clazz == CalendarEntryInviteeLink.class) {
            return new CalendarEntryInvitee(deleteRequest);
        } else if (clazz == CalendarEntryParticipantLink.class) {
            return new CalendarEntryParticipant(deleteRequest);
        } else {
            throw new IllegalArgumentException("linkClass must be one of CalendarEntryManager/Invitee/ParticipantLink");
        }
    }

}
