/*
 * Presenter contract for a calendar entry's invitee list: loading and showing invitees, inviting
 * members and saving them, changing one invitee's status, sending availability links and email
 * invitations, filtering the list by status, and reacting to date range changes and invitee
 * selection.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;

import java.util.List;

public interface CalendarEntryInviteePresenter {
	void loadData();

	void presentData();

	void inviteMembers();

	void saveInvitees(List<Member> members);

	void inviteInvitee(MemberInfo memberInfo);

	void sendAvailabilityLink(MemberInfo invitee);

	void changeInviteeStatus(MemberInfo member, CalendarEntryInvitee.InviteeStatus inviteeStatus);

	void sendEmailInvitations();

	/**
	 * Sends email invitations to the invitees with the given statuses, or to all of them when
	 * allInvitees is set.
	 */
	void sendEmailInvitations(List<CalendarEntryInvitee.InviteeStatus> inviteeStatuses, boolean allInvitees);

	void filterPending();

	void filterGoing();

	void filterDeclined();

	void filterAll();

	void handleDateRangeChange();

	void selectInvitee(MemberInfo invitee);
}
