/*
 * Checks that the coach shows in the current list of the managers picker on both a workout's
 * Coaches tab and an event's Managers tab. Both tabs use the same list view id, so one lookup
 * serves both.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The workout's coaches and the event's managers. */
public class CoachesTest extends EntryTestCase {

    @Test
    public void workoutCoachesAndEventManagersAreListed() throws Exception {
        startMain();
        Fragment coaches = tab(open(workout(true)), "Coaches");
        ListView list = coaches.requireView().findViewById(R.id.calendarEntryManagersPickerCurrentList);
        assertTrue(rows(list).contains("Carl Coach"));
        // The event is set two days ahead and its tab is labelled Managers, not Coaches, yet the
        // same coach must be listed.
        Fragment managers = tab(open(entry(true, "Club party", DateTime.now().plusDays(2))), "Managers");
        list = managers.requireView().findViewById(R.id.calendarEntryManagersPickerCurrentList);
        assertTrue(rows(list).contains("Carl Coach"));
    }
}
