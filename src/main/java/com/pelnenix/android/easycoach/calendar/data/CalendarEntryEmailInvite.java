/*
 * Builds the request body for emailing invitations to a calendar entry. It copies the entry's id,
 * API id, state and type, and wraps each given club member id in a CalendarEntryInvitee whose send
 * flag is true. Only invitees carries @Expose; type does not.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

import java.util.ArrayList;
import java.util.List;

public class CalendarEntryEmailInvite extends APIObject {
    @Expose
    @SerializedName("invitees")
    private List<CalendarEntryInvitee> invitees;
    private String type;

    /**
     * Private, so instances come only from the two fromCalendarEntry factories.
     */
    private CalendarEntryEmailInvite(long id, long apiId, int state, String type, List<CalendarEntryInvitee> invitees) {
        super(id, apiId, state);

        this.type = type;
        this.invitees = invitees;
    }

    /**
     * Makes one invitee per id, in list order, so a repeated id gives a repeated invitee and an
     * empty list gives no invitees. Each invitee takes the same contacts flag. A null list throws
     * NullPointerException at size().
     */
    public static CalendarEntryEmailInvite fromCalendarEntry(CalendarEntry entry, List<Long> inviteeClubMembersMemberIds, boolean sendEmailInvitationToContacts) {
        List<CalendarEntryInvitee> inviteeList = new ArrayList<>(inviteeClubMembersMemberIds.size());
        for (long memberId : inviteeClubMembersMemberIds) {
            inviteeList.add(new CalendarEntryInvitee(memberId, true, sendEmailInvitationToContacts));
        }
        return new CalendarEntryEmailInvite(entry.getId(), entry.getApiId(), entry.getState(), entry.getType(), inviteeList);
    }

    /**
     * The same as the list overload given a one-element list.
     */
    public static CalendarEntryEmailInvite fromCalendarEntry(CalendarEntry entry, long inviteeClubMembersMemberId, boolean sendEmailInvitationToContacts) {
        List<CalendarEntryInvitee> inviteeList = new ArrayList<>(1);
        inviteeList.add(new CalendarEntryInvitee(inviteeClubMembersMemberId, true, sendEmailInvitationToContacts));
        return new CalendarEntryEmailInvite(entry.getId(), entry.getApiId(), entry.getState(), entry.getType(), inviteeList);
    }

    public String getType() {
        return type;
    }

    public List<CalendarEntryInvitee> getInvitees() {
        return invitees;
    }
}
