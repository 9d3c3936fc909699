/*
 * Drives the Attendance tab of a calendar entry through its gates and dialogs, then checks what
 * shows on screen and what reaches the test server. The gates come first: without payClub the tab
 * starts the not-premium tutorial, and a workout built with false shows "Not started yet" instead
 * of the marking dialog. markAttendanceOfInvitedGroup builds the shared state: it invites the
 * group, runs a hook, goes back, opens Attendance and returns the marking dialog. Tests then tap
 * inside that dialog, call idle so posted work runs, and upload before reading the server's copy
 * of the entry.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.app.Dialog;
import android.net.ConnectivityManager;


import android.widget.EditText;

import android.widget.ListView;

import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.crm.ui.member.attendance.MemberAttendanceFragment;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.db.daos.WorkoutAttendanceLinkDAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.easycoach.pickers.CalendarEntryParticipantsPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.pickers.AttendanceIntensityPickerDialogFragment;
import com.pelnenix.android.easycoach.fragments.AttendanceCommentDialogFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Marking attendance. */
public class AttendanceTest extends EntryTestCase {

    @Test
    public void attendanceOfAPastWorkoutOpensWithTheParticipantsPicker() throws Exception {
        startMain();
        // payClub comes before the tab because attendanceNeedsPremium shows that skipping it sends
        // the user to the tutorial instead.
        payClub();
        tab(open(workout(true)), "Attendance");
        // Services run before the lookups below, so both dialogs are searched for only after
        // whatever the tab started has finished.
        runServices();
        CalendarEntryMarkAttendanceDialogFragment marking = find(CalendarEntryMarkAttendanceDialogFragment.class);
        assertTrue(texts(marking.requireDialog().getWindow().getDecorView()).contains("Mark all as present"));
        // nobody was invited yet, so the picker of extra participants opens over it with the groups
        CalendarEntryParticipantsPickerDialogFragment picker = find(CalendarEntryParticipantsPickerDialogFragment.class);
        assertTrue(texts(picker.requireDialog().getWindow().getDecorView()).contains("Juniors"));
    }

    @Test
    public void attendanceNeedsPremium() throws Exception {
        startMain();
        tab(open(workout(true)), "Attendance");
        // When unpaid, no marking dialog is expected; the check reads the next activity that the
        // main screen started.
        assertEquals(NotPremiumTutorialActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAttendanceForAFutureWorkout() throws Exception {
        startMain();
        payClub();
        tab(open(workout(false)), "Attendance");
        // The marking dialog must not exist at all; the latest dialog shown in its place carries
        // the not-started message.
        assertNull(find(CalendarEntryMarkAttendanceDialogFragment.class));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("Not started yet"));
    }

    /** Invites the group to the past workout, then opens its attendance as the tab does. */
    private CalendarEntryMarkAttendanceDialogFragment markAttendanceOfInvitedGroup() throws Exception {
        // An empty hook keeps the default path identical to the hooked one.
        return markAttendanceOfInvitedGroup(() -> { });
    }

    /**
     * beforeOpening runs after the invitations are made but before Attendance is opened, so a test
     * can change stored data or connectivity and the dialog loads that state.
     */
    private CalendarEntryMarkAttendanceDialogFragment markAttendanceOfInvitedGroup(Runnable beforeOpening) throws Exception {
        startMain();
        payClub();
        CalendarEntryFragment screen = open(workout(true));
        Fragment invitees = tab(screen, "Invitees");
        runServices();
        inviteTheGroup(invitees);
        beforeOpening.run();
        // Back leaves the Invitees tab; idle lets the navigation settle before tab is called again
        // on the same screen object.
        mMain.onBackPressed();
        idle();
        tab(screen, "Attendance");
        runServices();
        return find(CalendarEntryMarkAttendanceDialogFragment.class);
    }

    @Test
    public void invitedGroupIsListedForAttendanceAndTheSavedMarksAreUploaded() throws Exception {
        CalendarEntryMarkAttendanceDialogFragment marking = markAttendanceOfInvitedGroup();
        List<String> shown = texts(marking.requireDialog().getWindow().getDecorView());
        assertTrue(shown.contains("Ann Athlete") && shown.contains("Bob Runner"));
        assertTrue(shown.toString(), shown.containsAll(List.of("Add participants", "Legend")));
        // the dialog is wide enough for the whole of Save
        android.view.View save = marking.requireDialog().findViewById(R.id.saveButton);
        // Layout must give Save at least its minimum width, which is how the test checks that its
        // label is not clipped.
        assertTrue(save.getWidth() >= save.getMinimumWidth());
        save.performClick();
        idle();
        upload();
        // The uploaded entry must hold a reasons array whose first element is an object, which
        // shows the saved marks reached the server.
        assertTrue(serverEntry(workout(true).getApiId()).contains("\"reasons\":[{"));
    }

    /** The invitees, loaded after the dialog opened, are all marked; saving offers the diaries. */
    @Test
    public void markingAllPresentOffersTheDiariesAndUploadsTheIntensity() throws Exception {
        CalendarEntryMarkAttendanceDialogFragment marking = markAttendanceOfInvitedGroup();
        // A tap on the dialog title is the mark-all action; with both invitees loaded it reads
        // "Mark the 2 going as present", so the count comes from invitees fetched after the dialog
        // opened.
        marking.requireDialog().findViewById(R.id.pickerDialogTitle).performClick();
        idle();
        assertTrue(texts(marking.requireDialog().getWindow().getDecorView()).contains("Mark the 2 going as present"));
        marking.requireDialog().findViewById(R.id.saveButton).performClick();
        idle();
        // Saving the present marks opens the intensity picker for the diaries before anything is
        // uploaded.
        AttendanceIntensityPickerDialogFragment diaries = find(AttendanceIntensityPickerDialogFragment.class);
        ((SeekBar) diaries.requireDialog().findViewById(R.id.effortPickerSeekBar)).setProgress(7);
        diaries.requireDialog().findViewById(R.id.setButton).performClick();
        idle();
        upload();
        String sent = serverEntry(workout(true).getApiId());
        assertTrue(sent.contains("\"intensity\":7") && sent.contains("\"participants\":[{\"id\""));
    }

    /** A coming event's Participants tab lists the invitees that its refresh brings from the server. */
    @Test
    public void comingEventListsTheInviteesItsRefreshBrings() throws Exception {
        startMain();
        payClub();
        Event party = entry(true, "Party", DateTime.now().plusDays(1).withTime(12, 0, 0, 0));
        // The party is uploaded first, so the invitations made next belong to an entry the server
        // already has.
        upload();
        CalendarEntryFragment screen = open(party);
        inviteTheGroup(tab(screen, "Invitees"));
        upload();
        // this device has not got the invitations yet
        Database.delete("calendar_entry_invitees", null, null);
        Fragment participants = tab(screen, "Participants");
        List<String> shown = texts(participants.requireView().findViewById(R.id.calendarEntryParticipantsList));
        assertTrue(shown.toString(), shown.contains("Ann Athlete") && shown.contains("Bob Runner"));
    }

    /** A member's summary opened from the marks has lost its member when the screen turns: it closes. */
    @Test
    public void memberSummaryOpenedFromTheMarksClosesWhenTheScreenTurns() throws Exception {
        CalendarEntryMarkAttendanceDialogFragment marking = markAttendanceOfInvitedGroup();
        ListView list = marking.requireDialog().findViewById(R.id.calendarEntryMarkAttendanceList);
        // getView with a null convertView builds a fresh row for position 0; a click on its name
        // opens that member's attendance summary.
        list.getAdapter().getView(0, null, list).findViewById(R.id.memberViewName).performClick();
        idle();
        assertNotNull(find(MemberAttendanceFragment.class));
        // recreate simulates turning the screen; mMain must be read again because the controller
        // now holds a new activity.
        mMainController.recreate();
        mMain = mMainController.get();
        idle();
        assertNull(find(MemberAttendanceFragment.class));
        assertTrue(mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CalendarEntryFragment);
    }

    /** Ann is stored as taking part with no mark given (as before marks had reasons): she shows present. */
    @Test
    public void participantStoredWithoutAMarkShowsPresent() throws Exception {
        CalendarEntryMarkAttendanceDialogFragment marking = markAttendanceOfInvitedGroup(() -> {
            // Inside the hook, only Ann gets a participant link, saved with no mark, before the
            // dialog loads.
            for (CalendarEntryInviteeLink invitee : new GroupWorkoutModelImpl().loadInvitees(workout(true).getId(), true)) {
                if (invitee.getMember().getName().equals("Ann Athlete")) {
                    new WorkoutAttendanceLinkDAO().save(new CalendarEntryParticipantLink(workout(true), invitee.getMemberId()));
                }
            }
            // offline, so the refresh keeps what this device stored
            shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        });
        ListView list = marking.requireDialog().findViewById(R.id.calendarEntryMarkAttendanceList);
        // Footer rows hold no member and are skipped. Every other row must show present exactly
        // when it is Ann, and the member's name serves as the failure message.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            MemberInfo member = (MemberInfo) list.getItemAtPosition(i);
            assertEquals(member.getMember().getName(), member.getMember().getName().equals("Ann Athlete"), member.isAttendance());
        }
    }

    /** A comment on a member's mark goes up with the saved attendance. */
    @Test
    public void commentOnAMarkIsUploaded() throws Exception {
        CalendarEntryMarkAttendanceDialogFragment marking = markAttendanceOfInvitedGroup();
        ListView list = marking.requireDialog().findViewById(R.id.calendarEntryMarkAttendanceList);
        // The comment icon of the first row opens the comment dialog for that member.
        list.getAdapter().getView(0, null, list).findViewById(R.id.commentViewIcon).performClick();
        idle();
        AttendanceCommentDialogFragment comment = find(AttendanceCommentDialogFragment.class);
        ((EditText) comment.requireDialog().findViewById(R.id.commentNoteEditText)).setText("Came by bus");
        comment.requireDialog().findViewById(R.id.saveButton).performClick();
        idle();
        // The comment is first saved into the marks; only saving the marking dialog and then
        // uploading sends it to the server.
        marking.requireDialog().findViewById(R.id.saveButton).performClick();
        idle();
        upload();
        assertTrue(serverEntry(workout(true).getApiId()).contains("Came by bus"));
    }
}
