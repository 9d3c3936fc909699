/*
 * Stores the link between an invitee and a calendar entry, adding a status and a comment to the
 * base link. It is built from raw columns, from an invitee through toLink, or empty for an entry.
 * toMember turns it back into a CalendarEntryInvitee.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.library.utils.Logger;

import java.util.Locale;

public class CalendarEntryInviteeLink extends CalendarEntryMemberLink {
    private static final String TAG = CalendarEntryInviteeLink.class.getSimpleName();

    private CalendarEntryInvitee.InviteeStatus status;
    private String comment;

    /**
     * The status text is trimmed and upper-cased with the English locale, so " going " becomes
     * GOING. An unknown name lands in the catch: status becomes DEFAULT and setComment is skipped,
     * so the comment stays null. A null status string throws NullPointerException, which this
     * catch does not handle.
     */
    public CalendarEntryInviteeLink(long id, String status, long clubMemberId, long eventId, long competitionId, long workoutId, String comment) {
        super(id, clubMemberId, eventId, competitionId, workoutId);

        try {
            setStatus(CalendarEntryInvitee.InviteeStatus.valueOf(status.trim().toUpperCase(Locale.ENGLISH)));
            setComment(comment);
        } catch (IllegalArgumentException e) {
            setStatus(CalendarEntryInvitee.InviteeStatus.DEFAULT);
            Logger.e(TAG, "Invalid status: " + status, e);
        }
    }

    public CalendarEntryInviteeLink(CalendarEntryInvitee.InviteeStatus status, CalendarEntry entry, long clubMemberId, String comment) {
        super(entry, clubMemberId);
        setStatus(status);
        setComment(comment);
    }

    /**
     * The empty link leaves status and comment null, because setStatus is not called.
     */
    public CalendarEntryInviteeLink(CalendarEntry entry) {
        super(entry);
    }

    @Override
    public CalendarEntryInvitee toMember() {
        return new CalendarEntryInvitee(this);
    }

    public CalendarEntryInvitee.InviteeStatus getStatus() {
        return status;
    }

    /**
     * Turns null into DEFAULT with a warning, so a status set through this method is never null.
     */
    public void setStatus(CalendarEntryInvitee.InviteeStatus status) {
        if (status == null) {
            Logger.w(TAG, "status should not be null, defaulting to 'default'");
            status = CalendarEntryInvitee.InviteeStatus.DEFAULT;
        }
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
