/*
 * Lists the calls a presenter makes on the invitees screen. These cover loading and filtering
 * invitees, filter counts, edit and invite permissions, list and progress visibility, pickers and
 * user messages.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;

import java.util.List;

public interface CalendarEntryInviteesView extends CalendarBaseObjectBaseView {

    void initInvitees(List<MemberInfo> invitees, CalendarEntryInvitee.InviteeStatus filter,
                      boolean changingStatusAllowed);

    void updateAdapter();

    /**
     * In CalendarEntryInviteesFragment this must precede initInvitees, because the empty view
     * built there reads the edit flag.
     */
    void enableEdit(boolean enabled);

    /**
     * The fragment displays the going and declined counts, each against the total count.
     */
    void initFilterCounts(int inviteesCount, int acceptedCount,
                                 int goingCount, int declinedCount);

    void showAvailabilityTutorial(long userId);

    void showEmailMissingOrInvalidMessage(String inviteeName);

    void showInviteeStatusChangingDisabled();

    void showNetworkUnavailableError();

    void showInviteesPicker(SelectCalendarEntryInviteesFragment selectInviteesFragment);

    void showInviteeEmailRecipientsDialog();

    void setChangingInviteesAllowed(boolean changingInviteesAllowed);

    void hideList();

    void showList();

    void showProgress();

    void hideProgress();

    void showInvitationEmailSentMessage();

    void showUnknownErrorMessage();

    void showInviteeInviteDisabled();

}
