/*
 * Robolectric tests of an entry's Invitees tab. An unpaid club is sent straight to the not-premium
 * tutorial. For a paid club the group is invited and then unchecked, an invitee answers going and
 * is offered the availability link, and e-mail invitations are sent. annGoing() is the setup the
 * last two tests share; it leaves the workout and the tab's fragment in mWorkout and mInvitees, so
 * those fields are only read after it runs. Server state is checked by counting JSON fragments in
 * the uploaded entry.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;

import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;
import com.pelnenix.android.easycoach.tutorial.ui.availabilitylink.AvailabilityLinkTutorialActivity;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMessagingRecipientsPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitees of an entry and their availability, and the availability link. */
public class CalendarEntryInviteesFragmentTest extends EntryTestCase {

    @Test
    public void inviteesNeedPremium() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(workout(false));
        tab(screen, "Invitees");
        assertEquals(NotPremiumTutorialActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coachInvitesTheGroupToAWorkout() throws Exception {
        startMain();
        payClub();
        GroupWorkout workout = workout(false);
        Fragment invitees = tab(open(workout), "Invitees");
        // runServices() runs before the empty-list check so the tab is asserted after the services
        // have run.
        runServices();
        assertTrue(texts(invitees.requireView()).contains("No invitees yet"));
        inviteTheGroup(invitees);
        ListView list = invitees.requireView().findViewById(R.id.calendarEntryInviteesList);
        assertTrue(rows(list).toString(), rows(list).toString().contains("Ann Athlete") && rows(list).toString().contains("Bob Runner"));
        assertTrue(texts(invitees.requireView()).contains("All (2)"));
        upload();
        String sent = serverEntry(workout.getApiId());
        // Occurrences are counted as pieces minus one: a text holding the marker twice splits into
        // three pieces, so 2 means both members were sent with the default status.
        assertEquals(sent, 2, sent.split("\"status\":\"default\"").length - 1);

        // the group unchecked again: its members are marked for removal
        invitees.requireView().findViewById(R.id.calendarEntryInviteeEditInvitees).performClick();
        idle();
        SelectCalendarEntryInviteesFragment picker = find(SelectCalendarEntryInviteesFragment.class);
        ExpandableListView groups = picker.requireView().findViewById(R.id.selectMembersList);
        // Group index 1 is turned into a flat row position, which also counts the rows of any
        // expanded group above it; performItemClick takes flat positions.
        int juniors = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        groups.performItemClick(null, juniors, 0);
        groups.performItemClick(null, juniors, 0);
        picker.requireView().findViewById(R.id.saveButton).performClick();
        idle();
        assertTrue(texts(invitees.requireView()).contains("No invitees yet"));
        // The apiId is made a String with + "" to key the saved list, which must then hold both
        // members.
        assertEquals(2, PrefUtils.getMembersToDelete(workout.getApiId() + "").size());
    }

    /**
     * Set by annGoing() and read by the tests that call it.
     */
    private GroupWorkout mWorkout;
    private Fragment mInvitees;

    /** A paid club's coming workout with the group invited and Ann going; returns Ann's row. */
    private View annGoing() throws Exception {
        startMain();
        payClub();
        mWorkout = workout(false);
        mInvitees = tab(open(mWorkout), "Invitees");
        runServices();
        inviteTheGroup(mInvitees);
        ListView list = mInvitees.requireView().findViewById(R.id.calendarEntryInviteesList);
        // Row 0, taken as Ann's, is built straight from the adapter with no recycled view instead
        // of being read from the list's children.
        View ann = list.getAdapter().getView(0, null, list);
        ann.findViewById(R.id.memberViewCalendarInviteeGoing).performClick();
        idle();
        // runServices() follows the tap so the going answer is on the server when the tests read
        // it.
        runServices();
        return ann;
    }

    @Test
    public void inviteeGoesAndIsSentTheAvailabilityLink() throws Exception {
        View ann = annGoing();
        Fragment invitees = mInvitees;
        GroupWorkout workout = mWorkout;
        // one going, none declined; the change went to the server at once
        assertTrue(texts(invitees.requireView()).toString().startsWith("[All (2), 1, 0"));
        assertTrue(serverEntry(workout.getApiId()).contains("\"status\":\"going\""));
        ann.findViewById(R.id.memberViewCalendarInviteeMenu).performClick();
        idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the send-link item, as a tap on it would
        // do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_invitee_send_link));
        idle();
        assertEquals(AvailabilityLinkTutorialActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    /** E-mail invitations go to the chosen statuses; with none chosen nothing is sent. */
    @Test
    public void invitationsAreEmailedToTheChosenInvitees() throws Exception {
        annGoing();
        Fragment invitees = mInvitees;
        GroupWorkout workout = mWorkout;
        // The first pass presses Set with no status ticked and expects no /invites request; the
        // second pass ticks All and expects one.
        for (boolean all : new boolean[] {false, true}) {
            invitees.requireView().findViewById(R.id.calendarEntryInviteeSendEmailInvites).performClick();
            idle();
            CalendarEntryMessagingRecipientsPicker recipients = find(CalendarEntryMessagingRecipientsPicker.class);
            if (all) {
                recipients.requireDialog().findViewById(R.id.calendarEntryMessagingRecipientsAll).performClick();
            }
            recipients.requireDialog().findViewById(R.id.setButton).performClick();
            idle();
            // The whole request log is searched; since the false pass asserted the path was
            // absent, a hit on the true pass comes from that pass.
            assertEquals(all, sServer.getRequests().toString().contains("/invites"));
        }
        assertEquals("Invitations sent", ShadowToast.getTextOfLatestToast());
        String sent = serverEntry(workout.getApiId());
        // Both invitees are marked to be sent an invitation.
        assertEquals(sent, 2, sent.split("\"send\":true").length - 1);
        // Ann's answer stays
        assertTrue(sent, sent.contains("\"status\":\"going\""));
    }
}
