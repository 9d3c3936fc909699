package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.app.Dialog;

import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryParticipantsPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;

import org.junit.Test;

import java.util.List;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44 marking attendance. */
public class AttendanceTest extends EntryTestCase {

    @Test
    public void attendanceOfAPastWorkoutOpensWithTheParticipantsPicker() throws Exception {
        startMain();
        payClub();
        tab(open(workout(true)), "Attendance");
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
        assertEquals(NotPremiumTutorialActivity.class.getName(),
                shadowOf(mMain).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAttendanceForAFutureWorkout() throws Exception {
        startMain();
        payClub();
        tab(open(workout(false)), "Attendance");
        assertNull(find(CalendarEntryMarkAttendanceDialogFragment.class));
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("Not started yet"));
    }

    @Test
    public void invitedGroupIsListedForAttendanceAndTheSavedMarksAreUploaded() throws Exception {
        startMain();
        payClub();
        GroupWorkout workout = workout(true);
        CalendarEntryFragment screen = open(workout);
        Fragment invitees = tab(screen, "Invitees");
        runServices();
        invitees.requireView().findViewById(R.id.calendarEntryInviteeEditInvitees).performClick();
        idle();
        SelectCalendarEntryInviteesFragment picker = find(SelectCalendarEntryInviteesFragment.class);
        ExpandableListView groups = picker.requireView().findViewById(R.id.selectMembersList);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        picker.requireView().findViewById(R.id.saveButton).performClick();
        idle();
        runServices();
        mMain.onBackPressed();
        idle();
        tab(screen, "Attendance");
        runServices();
        CalendarEntryMarkAttendanceDialogFragment marking = find(CalendarEntryMarkAttendanceDialogFragment.class);
        List<String> shown = texts(marking.requireDialog().getWindow().getDecorView());
        assertTrue(shown.contains("Ann Athlete") && shown.contains("Bob Runner"));
        marking.requireDialog().findViewById(R.id.saveButton).performClick();
        idle();
        upload();
        assertTrue(serverEntry(workout.getApiId()).contains("\"reasons\":[{"));
    }
}
