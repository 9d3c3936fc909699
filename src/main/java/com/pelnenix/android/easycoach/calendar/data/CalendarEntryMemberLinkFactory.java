/*
 * Builds an empty link of the requested kind for an entry, through each class's entry-only
 * constructor, so the member id is 0 and role fields keep their defaults.
 */
package com.pelnenix.android.easycoach.calendar.data;

public abstract class CalendarEntryMemberLinkFactory {

    /**
     * Matches the exact class with ==; any other class throws IllegalArgumentException.
     */
    public static CalendarEntryMemberLink buildFrom(Class<? extends CalendarEntryMemberLink> clazz, CalendarEntry entry) {
        if (clazz == CalendarEntryManagerLink.class) {
            return new CalendarEntryManagerLink(entry);
        } else if (clazz == CalendarEntryInviteeLink.class) {
            return new CalendarEntryInviteeLink(entry);
        } else if (clazz == CalendarEntryParticipantLink.class) {
            return new CalendarEntryParticipantLink(entry);
        } else {
            throw new IllegalArgumentException("clazz must be one of CalendarEntryManager/Invitee/ParticipantLink");
        }
    }

}
