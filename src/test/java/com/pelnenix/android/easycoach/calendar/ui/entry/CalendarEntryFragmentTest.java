/*
 * Robolectric tests of the screen for one calendar entry. Each starts the main activity, builds an
 * entry with workout(...) or entry(...) and opens it. They check the header text and badge counts,
 * and follow deletion through the menu down to the local table and the server's entries. They also
 * check that e-mailing invitees starts the not-premium tutorial until payClub() is called, and
 * check the birthday badge in the toolbar with the dialog it opens. Every click is followed by
 * idle() before its result is read.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.db.daos.GroupWorkoutDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.messaging.ui.compose.ComposeMessageDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMessagingRecipientsPicker;
import com.pelnenix.android.easycoach.pickers.MessageTypePickerDialogFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening an entry, deleting it, messaging its invitees and the birthdays on its date. */
public class CalendarEntryFragmentTest extends EntryTestCase {

    @Test
    public void workoutOpensWithHeaderAndBadges() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(workout(true));
        assertTrue(texts(screen.requireView()).contains("Juniors - Aerobics"));
        // the coach of the group is its workout's one coach; no attendance was marked
        assertTrue(badges(screen), badges(screen).contains("Attendance[0]|Coaches[1]|"));
        // below the header, the navigation list and then a tab's content get room on the screen
        assertTrue(screen.requireView().findViewById(R.id.containerNavigation).getHeight() > 0);
        assertTrue(tab(screen, "Details").requireView().getHeight() > 0);
    }

    @Test
    public void eventAndCompetitionOpenWithTheirCreatorAsManager() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(entry(true, "Club party", DateTime.now().plusDays(2).withTime(19, 0, 0, 0)));
        assertTrue(texts(screen.requireView()).contains("Club party"));
        assertTrue(badges(screen), badges(screen).contains("Managers[1]"));
        // A second entry is opened on the same started main activity, and it too shows a Managers
        // count of one.
        screen = open(entry(false, "Spring cup", DateTime.now().plusDays(3).withTime(10, 0, 0, 0)));
        assertTrue(texts(screen.requireView()).contains("Spring cup"));
        assertTrue(badges(screen).contains("Managers[1]"));
    }

    @Test
    public void deletedWorkoutGoesAndTheServerIsTold() throws Exception {
        startMain();
        GroupWorkout workout = workout(false);
        CalendarEntryFragment screen = open(workout);
        tab(screen, "Details");
        // Delete is clicked through the activity's options menu, so its confirmation is taken as
        // the latest dialog shown.
        shadowOf(mMain).clickMenuItem(R.id.menu_delete);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // runServices() comes after the confirmation so the deletion has been uploaded before the
        // server's entries are read.
        runServices();
        // an unpaid club is offered no notification: the screen is left at once
        assertFalse(mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CalendarEntryFragment);
        // A null load means the workout's row is gone from the local database.
        assertNull(new GroupWorkoutDAO().loadById(workout.getId(), false, false, false));
        // The id is matched with its trailing comma so a longer id does not count: with apiId 12
        // the search is "id":12, which does not match "id":123,.
        assertFalse(serverEntries().contains("\"id\":" + workout.getApiId() + ","));
    }

    @Test
    public void messagingInviteesNeedsPremium() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(workout(true));
        tab(screen, "Send message");
        find(MessageTypePickerDialogFragment.class).requireDialog().findViewById(R.id.messageTypeChooserEmail).performClick();
        idle();
        // The tutorial must be the very next activity started, not just any later one.
        assertEquals(NotPremiumTutorialActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birthdaysOnTheWorkoutDateAreListed() throws Exception {
        startMain();
        GroupWorkout workout = workout(true);
        MemberProfile ann = null;
        // The group must hold a member named Ann Athlete; otherwise ann stays null and setting the
        // birthday throws.
        for (Member member : new MemberDAO().loadForGroup(workout.getGroup().getId(), 0)) {
            if (member.getName().equals("Ann Athlete")) {
                ann = new MemberProfileDAO().loadById(member.getId());
            }
        }
        // minusYears keeps the month and day where that date exists, so the birthday falls on the
        // workout's date ten years earlier.
        ann.setBirthday(DateUtils.isoDate(workout.getStartDate().minusYears(10)));
        new MemberProfileDAO().save(ann);
        CalendarEntryFragment screen = open(workout);
        Toolbar toolbar = screen.requireView().findViewById(R.id.containerToolbar);
        MenuItem birthdays = toolbar.getMenu().findItem(R.id.menu_birthday);
        // The birthday item's action view holds just the count, here one birthday.
        assertEquals("[1]", texts(birthdays.getActionView()).toString());
        // The badge icon inside the action view is tapped, not the menu item, to open the dialog
        // that names the members.
        birthdays.getActionView().findViewById(R.id.actionItemBadgeIcon).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Ann Athlete"));
    }

    @Test
    public void premiumCoachComposesToTheChosenStatuses() throws Exception {
        startMain();
        payClub();
        CalendarEntryFragment screen = open(workout(true));
        tab(screen, "Send message");
        find(MessageTypePickerDialogFragment.class).requireDialog().findViewById(R.id.messageTypeChooserEmail).performClick();
        idle();
        CalendarEntryMessagingRecipientsPicker statuses = find(CalendarEntryMessagingRecipientsPicker.class);
        // All is ticked before Set, and the compose dialog is then expected among the shown
        // fragments.
        statuses.requireDialog().findViewById(R.id.calendarEntryMessagingRecipientsAll).performClick();
        statuses.requireDialog().findViewById(R.id.setButton).performClick();
        idle();
        assertNotNull(find(ComposeMessageDialogFragment.class));
    }
}
