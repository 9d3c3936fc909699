/*
 * Writes HTML into the Summernote editor of a workout's Comments tab, or of an event's or
 * competition's coach-description item, saves it, lets the deferred upload run and searches the
 * server's entries text for it. write sets the editor text and taps save; upload advances the
 * looper clock past the delay and runs the services. Other tests copy the previous workout's
 * description in with paste-after and check the notify dialog that follows that save, and check
 * that a text over two million characters is refused and never reaches the server.
 */
package com.pelnenix.android.easycoach.calendar.ui.description;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;

import in.nashapp.androidsummernote.Summernote;

import android.view.View;
import android.view.ViewGroup;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The workout description, and the coach description of events and competitions. */
public class DescriptionTest extends EntryTestCase {

    /**
     * Works on any fragment whose view holds the description editor and a save button, which holds
     * for all three editors used here.
     */
    private void write(Fragment editor, String html) {
        ((Summernote) editor.requireView().findViewById(R.id.workoutDescriptionDescription)).setText(html);
        editor.requireView().findViewById(R.id.saveButton).performClick();
        idle();
    }

    @Test
    public void workoutDescriptionIsSavedAndUploaded() throws Exception {
        startMain();
        // workout(false) is the first workout after today; if there is none it returns null and
        // open fails.
        CalendarEntryFragment screen = open(workout(false));
        write(tab(screen, "Comments"),
                "<p>Warm up 10 min</p><img src=\"https://example.com/a.png\"><img src=\"https://example.com/b.png\">");
        upload();
        // Both image sources must survive the save along with the text.
        assertTrue(serverEntries().contains("Warm up 10 min"));
        assertTrue(serverEntries().contains("https://example.com/a.png"));
        assertTrue(serverEntries().contains("https://example.com/b.png"));
    }

    @Test
    public void eventCoachNotesAreSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(entry(true, "Club party", DateTime.now().plusDays(2).withTime(19, 0, 0, 0)));
        // The coach-description item is tapped by its view id rather than by label through tab.
        screen.requireView().findViewById(R.id.navigationItemCoachDescription).performClick();
        idle();
        // The content fragment is read after the click, so it is the editor that click opened.
        write(screen.getContentFragment(), "<p>Order the cake</p>");
        // opened again and saved unchanged, the notes keep none of the editor's markup
        screen.requireView().findViewById(R.id.navigationItemCoachDescription).performClick();
        idle();
        // Saves the reopened editor without changing anything.
        screen.getContentFragment().requireView().findViewById(R.id.saveButton).performClick();
        idle();
        upload();
        assertTrue(serverEntries().contains("Order the cake"));
        assertFalse(serverEntries().contains("max-width"));
    }

    @Test
    public void competitionCoachNotesAreSavedAndUploaded() throws Exception {
        startMain();
        CalendarEntryFragment screen = open(entry(false, "Spring cup", DateTime.now().plusDays(2).withTime(10, 0, 0, 0)));
        screen.requireView().findViewById(R.id.navigationItemCoachDescription).performClick();
        idle();
        // An http image source must be kept as well as the text.
        write(screen.getContentFragment(), "<p>Book the bus</p><img src=\"http://example.com/map.png\">");
        upload();
        assertTrue(serverEntries().contains("Book the bus"));
        assertTrue(serverEntries().contains("http://example.com/map.png"));
    }

    /** The last workout's description is copied into the next one, saved, offered to notify and uploaded. */
    @Test
    public void previousWorkoutDescriptionIsCopiedAfterTheTextAndOffersToNotify() throws Exception {
        startMain();
        // Saves a description on the last past workout first, so the next workout's editor has a
        // previous description to offer.
        write(tab(open(workout(true)), "Comments"), "<p>Intervals 6x400</p>");
        Fragment editor = tab(open(workout(false)), "Comments");
        ViewGroup previous = editor.requireView().findViewById(R.id.workoutDescriptionPreviousContainer);
        View copy = null;
        // Keeps the last visible copy button among the previous entries; if none is visible copy
        // stays null and the click fails.
        for (int i = 0; i < previous.getChildCount(); i++) {
            View button = previous.getChildAt(i).findViewById(R.id.workoutDescriptionViewCopy);
            copy = button.getVisibility() == View.VISIBLE ? button : copy;
        }
        copy.performClick();
        idle();
        assertEquals("Description copied to clipboard", ShadowToast.getTextOfLatestToast());
        View overlay = editor.requireView().findViewById(R.id.workoutDescriptionPasteOverlay);
        assertTrue(texts(overlay).contains("Paste after"));
        Summernote text = editor.requireView().findViewById(R.id.workoutDescriptionDescription);
        // Text typed before pasting, so paste-after must put the copied description behind it.
        text.setText("<p>Warm up</p>");
        overlay.findViewById(R.id.workoutDescriptionPasteAfter).performClick();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // (?s) lets the dot match line breaks, and the order checks that the copied text follows
        // "Warm up".
        assertTrue(text.getText().matches("(?s).*Warm up.*Intervals 6x400.*"));
        editor.requireView().findViewById(R.id.saveButton).performClick();
        idle();
        // The notify question is only checked, not answered, before the upload runs.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Notify the participants about the changes?"));
        upload();
        assertTrue(serverEntries().matches("(?s).*Warm up.*Intervals 6x400.*"));
    }

    @Test
    public void tooLongDescriptionIsNotSaved() throws Exception {
        startMain();
        Fragment editor = tab(open(workout(false)), "Comments");
        // A zero-filled array of 2000001 chars, with each char replaced by 'a', gives 2000001
        // letters inside the paragraph tags.
        write(editor, "<p>" + new String(new char[2000001]).replace('\0', 'a') + "</p>");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("The image is too large. Please choose a smaller image."));
        // The refused save leaves the editor open and resumed.
        assertTrue(editor.isResumed());
        upload();
        // No run of the letters may reach the server after the upload.
        assertFalse(serverEntries().contains("aaaa"));
    }
}
