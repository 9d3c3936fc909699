package com.pelnenix.android.easycoach.calendar.ui.invitees;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.calendar.DeviceSpinnerShadow;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J42: the invitees of an entry and their availability. */
@Config(shadows = DeviceSpinnerShadow.class)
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
    public void inviteesOfAWorkout() throws Exception {
        startMain();
        payClub();
        CalendarEntryFragment screen = open(workout(false));
        Fragment invitees = tab(screen, "Invitees");
        runServices();
        System.out.println("TEXTS " + texts(invitees.requireView()));
    }
}
