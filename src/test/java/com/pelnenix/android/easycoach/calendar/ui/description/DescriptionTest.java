package com.pelnenix.android.easycoach.calendar.ui.description;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;

import in.nashapp.androidsummernote.Summernote;

import org.joda.time.DateTime;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J38 the workout description, J39 the coach description of events and competitions. */
public class DescriptionTest extends EntryTestCase {

    private void write(Fragment editor, String html) {
        ((Summernote) editor.requireView().findViewById(R.id.workoutDescriptionDescription)).setText(html);
        editor.requireView().findViewById(R.id.saveButton).performClick();
        idle();
    }

    @Test
    public void workoutDescriptionIsSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(workout(false));
        write(tab(screen, "Comments"), "<p>Warm up 10 min</p>");
        upload();
        assertTrue(serverEntries().contains("Warm up 10 min"));
    }

    @Test
    public void eventCoachNotesAreSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(entry(true, "Club party", DateTime.now().plusDays(2).withTime(19, 0, 0, 0)));
        screen.requireView().findViewById(R.id.navigationItemCoachDescription).performClick();
        idle();
        write(screen.getContentFragment(), "<p>Order the cake</p>");
        upload();
        assertTrue(serverEntries().contains("Order the cake"));
    }

    @Test
    public void competitionCoachNotesAreSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(entry(false, "Spring cup", DateTime.now().plusDays(2).withTime(10, 0, 0, 0)));
        screen.requireView().findViewById(R.id.navigationItemCoachDescription).performClick();
        idle();
        write(screen.getContentFragment(), "<p>Book the bus</p>");
        upload();
        assertTrue(serverEntries().contains("Book the bus"));
    }
}
