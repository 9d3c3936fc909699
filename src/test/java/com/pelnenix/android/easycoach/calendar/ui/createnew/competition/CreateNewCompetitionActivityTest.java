/*
 * Creates a competition from the Calendar tab's menu, sets its name, activity and priority, saves
 * it and checks what the server store received. After the save, services run so the entry is
 * uploaded; then the dialog the app shows is answered with its negative button. That must finish
 * the create activity and leave the main screen showing the competition.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.competition;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarFragmentTest;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.pelnenix.android.easycoach.calendar.ui.createnew.event.CreateNewEventActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new competition with its activity and priority. */
public class CreateNewCompetitionActivityTest extends AppTestCase {

    @Test
    public void newCompetitionWithActivityAndPriorityIsUploaded() throws Exception {
        Club club = signUpClub("Juniors");
        EasyCoachMainActivity main = CalendarFragmentTest.openCalendarTab();
        shadowOf(main).clickMenuItem(R.id.menu_calendar_add_competition);
        idle();
        CreateNewCompetitionActivity create = startNext();
        ((EditText) create.findViewById(R.id.createCalendarEntryName)).setText("City cup");

        create.findViewById(R.id.competitionDetailActivity).performClick();
        idle();
        // The picker is found by type among the create activity's fragments; the loop keeps the
        // last match, and if the dialog did not open it stays null and the next line fails.
        ActivityPickerDialogFragment picker = null;
        for (Fragment f : create.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityPickerDialogFragment) picker = (ActivityPickerDialogFragment) f;
        }
        StickyListHeadersListView list = picker.getView().findViewById(R.id.activityPickerStickyList);
        // Clicks the third row of the wrapped list, the row the later assertion expects to be
        // Archery.
        list.getWrappedList().performItemClick(null, 2, list.getAdapter().getItemId(2));
        idle();
        ((Spinner) create.findViewById(R.id.competitionDetailPriority)).setSelection(2);
        idle();

        create.findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals("Competition saved", ShadowToast.getTextOfLatestToast());
        // Uploads the saved competition so the server store can be read.
        runServices();
        JsonObject competition = null;
        // Matches the entry by name; entries without a name are skipped by the has check.
        for (JsonElement e : sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("entries")) {
            if (e.getAsJsonObject().has("name") && "City cup".equals(e.getAsJsonObject().get("name").getAsString())) competition = e.getAsJsonObject();
        }
        assertEquals("Archery", competition.getAsJsonObject("activity").get("name").getAsString());
        // The spinner index 2 that was selected arrives on the server as priority 3.
        assertEquals(3, competition.get("priority").getAsInt());

        // Uses the event test's press helper on the dialog shown after the save.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(create.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CompetitionFragment);
    }
}
