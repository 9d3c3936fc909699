/*
 * Robolectric tests that open a workout, event or competition on its entry screen, tap one name or
 * comment field on the Details tab, type a new value into the text picker and check that the value
 * is shown and, after upload(), is among the server's entries. typeInPicker is the step they
 * share, and it works only once the tap has opened the picker. One test instead leaves the edited
 * event and answers two confirmations, then waits for the club's notification request and its
 * toast.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.pelnenix.android.easycoach.calendar.ui.createnew.event.CreateNewEventActivityTest.awaitRequest;
import static com.pelnenix.android.easycoach.calendar.ui.createnew.event.CreateNewEventActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each detail the coach changes is saved and reaches the server. */
public class CalendarEntryDetailsTest extends EntryTestCase {

    /**
     * Finds the open picker dialog, so it must run after the tap that shows it and after idle().
     * It sets the text field, presses save and idles again so callers assert on the saved value.
     */
    private void typeInPicker(String text) {
        TextPickerDialogFragment picker = find(TextPickerDialogFragment.class);
        ((EditText) picker.requireDialog().findViewById(R.id.textPickerValue)).setText(text);
        picker.requireDialog().findViewById(R.id.saveButton).performClick();
        idle();
    }

    @Test
    public void workoutCommentsAreSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(workout(false));
        Fragment details = tab(screen, "Details");
        details.requireView().findViewById(R.id.workoutDetailComments).performClick();
        idle();
        typeInPicker("Bring spikes");
        assertTrue(texts(details.requireView()).contains("Bring spikes"));
        upload();
        assertTrue(serverEntries().contains("Bring spikes"));
    }

    @Test
    public void eventNameIsSavedAndUploaded() throws Exception {
        startMain();
        // Here entry(true, ...) is the entry given the event's detail field, while entry(false,
        // ...) below gets the competition's.
        CalendarEntryFragment screen = open(entry(true, "Club party", DateTime.now().plusDays(2).withTime(19, 0, 0, 0)));
        Fragment details = tab(screen, "Details");
        details.requireView().findViewById(R.id.eventDetailName).performClick();
        idle();
        typeInPicker("Summer party");
        // The new name is looked for across the whole entry screen, not only the Details tab as in
        // the workout test.
        assertTrue(texts(screen.requireView()).contains("Summer party"));
        upload();
        assertTrue(serverEntries().contains("Summer party"));
    }

    /** After an edit, leaving the entry offers to notify its group; the notice reaches the server. */
    @Test
    public void editedEventsInviteesAreNotifiedOnLeaving() throws Exception {
        startMain();
        // The club is paid before opening, since the notify offer on leaving is only expected for
        // a paid club.
        payClub();
        CalendarEntryFragment screen = open(entry(true, "Club party", DateTime.now().plusDays(2).withTime(19, 0, 0, 0)));
        Fragment details = tab(screen, "Details");
        details.requireView().findViewById(R.id.eventDetailName).performClick();
        idle();
        typeInPicker("Summer party");
        mMain.onBackPressed();
        idle();
        // Two dialogs are each answered with their positive button before the request is awaited.
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        awaitRequest("POST club/" + mClub.getApiId() + "/messaging/notifications");
        assertEquals("Notifications sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void competitionNameIsSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(entry(false, "Spring cup", DateTime.now().plusDays(2).withTime(10, 0, 0, 0)));
        Fragment details = tab(screen, "Details");
        details.requireView().findViewById(R.id.competitionDetailName).performClick();
        idle();
        typeInPicker("Autumn cup");
        assertTrue(texts(screen.requireView()).contains("Autumn cup"));
        upload();
        assertTrue(serverEntries().contains("Autumn cup"));
    }
}
