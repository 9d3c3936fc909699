package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.app.Dialog;

import com.pelnenix.android.easycoach.calendar.DeviceSpinnerShadow;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryParticipantsPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44 marking attendance. */
@Config(shadows = DeviceSpinnerShadow.class)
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
}
