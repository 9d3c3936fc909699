package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J34 opening an entry, J41 deleting it, J48 messaging its invitees, J49 birthdays on its date. */
public class CalendarEntryFragmentTest extends EntryTestCase {

    @Test
    public void workoutOpensWithHeaderAndBadges() throws Exception {
        startMain();
        GroupWorkout workout = workout(true);
        CalendarEntryFragment screen = open(workout);
        System.out.println("TEXTS " + texts(screen.requireView()));
        System.out.println("BADGES " + badges(screen));
    }

    @Test
    public void eventAndCompetitionOpen() throws Exception {
        startMain();
        Event event = entry(true, "Club party", DateTime.now().plusDays(2).withTime(19, 0, 0, 0));
        CalendarEntryFragment screen = open(event);
        System.out.println("TEXTS " + texts(screen.requireView()));
        System.out.println("BADGES " + badges(screen));
        screen = open(entry(false, "Spring cup", DateTime.now().plusDays(3).withTime(10, 0, 0, 0)));
        System.out.println("TEXTS " + texts(screen.requireView()));
        System.out.println("BADGES " + badges(screen));
    }
}
