/*
 * Links a manager to a calendar entry and adds the creator flag. toMember rebuilds a
 * CalendarEntryManager from the linked Member and that flag.
 */
package com.pelnenix.android.easycoach.calendar.data;

public class CalendarEntryManagerLink extends CalendarEntryMemberLink {

    private boolean creator;

    public CalendarEntryManagerLink(long id, boolean creator, long clubMemberId, long eventId, long competitionId, long workoutId) {
        super(id, clubMemberId, eventId, competitionId, workoutId);
        this.creator = creator;
    }

    public CalendarEntryManagerLink(boolean creator, CalendarEntry entry, long clubMemberId) {
        super(entry, clubMemberId);
        this.creator = creator;
    }

    /**
     * The creator flag stays false for this empty link.
     */
    public CalendarEntryManagerLink(CalendarEntry entry) {
        super(entry);
    }

    public boolean isCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    /**
     * The Member must be set through setMember first, or the CalendarEntryManager constructor
     * throws NullPointerException.
     */
    @Override
    public CalendarEntryManager toMember() {
        return new CalendarEntryManager(this);
    }

}
