/*
 * Exercises creating an event from the Calendar tab: the missing-name check, the all-day toggle,
 * the group picker, the upload, and the offer that follows to notify the invitees. press and
 * awaitRequest are public static helpers, and the competition test uses press as well. The
 * notification request goes out from the app's own thread, so awaitRequest polls the server's
 * request log before idling the main looper. A second test checks that backing out of an event
 * with a typed name asks before finishing.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.event;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarFragmentTest;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new event from the Calendar tab, uploaded, then the invitees notified by e-mail. */
public class CreateNewEventActivityTest extends AppTestCase {

    /** Presses a button of the alert dialog shown last. */
    public static void press(int which) {
        // The latest dialog may be a framework AlertDialog or an AppCompat one; both have
        // getButton but share no type, so the cast is chosen by instanceof, and any other dialog
        // type makes the cast throw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }

    /** Waits for the request the app sends from its own thread, then lets its answer arrive. */
    public static void awaitRequest(String request) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, about five seconds; if the request never appears
        // the loop ends quietly and a later assertion fails instead.
        for (int i = 0; i < 100 && !sServer.getRequests().contains(request); i++) Thread.sleep(50);
        // The further pause gives the response time to be handed back before idle runs the main
        // looper's queued work.
        Thread.sleep(100);
        idle();
    }

    @Test
    public void newEventIsSavedUploadedAndItsGroupNotified() throws Exception {
        Club club = signUpClub("Juniors");
        EasyCoachMainActivity main = CalendarFragmentTest.openCalendarTab();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_calendar_add_event);
        idle();
        CreateNewEventActivity create = startNext();

        // Saving without a name only marks the field.
        create.findViewById(R.id.saveButton).performClick();
        EditText name = create.findViewById(R.id.createCalendarEntryName);
        // The error is set on the field itself, and the asserted text is the message shown to the
        // user.
        assertEquals("Please enter a name for the event", name.getError().toString());

        name.setText("Season party");
        create.findViewById(R.id.createCalendarEntryAllDayToggle).performClick();
        // The all-day toggle hides the start time as INVISIBLE, not GONE, so its space in the
        // layout is kept.
        assertEquals(View.INVISIBLE, create.findViewById(R.id.createCalendarEntryStartTime).getVisibility());
        create.findViewById(R.id.createCalendarEntryGroups).performClick();
        idle();
        GroupPickerDialogFragment picker = null;
        for (Fragment f : create.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupPickerDialogFragment) picker = (GroupPickerDialogFragment) f;
        }
        ListView groups = picker.getView().findViewById(R.id.groupPickerList);
        // Clicks the first row, expected to be the club's own group, as the next check on the
        // window's texts confirms.
        groups.performItemClick(groups.getChildAt(0), 0, groups.getItemIdAtPosition(0));
        picker.getView().findViewById(R.id.setButton).performClick();
        idle();
        assertTrue(texts(create.getWindow().getDecorView()).contains("Juniors"));

        create.findViewById(R.id.saveButton).performClick();
        idle();
        assertEquals("Event saved", ShadowToast.getTextOfLatestToast());
        // Uploads the saved event before the server store is read.
        runServices();
        JsonObject event = null;
        for (JsonElement e : sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("entries")) {
            if (e.getAsJsonObject().has("name") && "Season party".equals(e.getAsJsonObject().get("name").getAsString())) event = e.getAsJsonObject();
        }
        // The all-day toggle reaches the server as is_allday.
        assertTrue(event.get("is_allday").getAsBoolean());
        assertEquals("Juniors", event.getAsJsonArray("groups").get(0).getAsJsonObject().get("name").getAsString());

        // Yes, send the prefilled message.
        press(DialogInterface.BUTTON_POSITIVE);
        // A second dialog follows the first and is confirmed as well before the notification
        // request is sent.
        press(DialogInterface.BUTTON_POSITIVE);
        // The request string must match what the server records exactly, including the club's API
        // id.
        awaitRequest("POST club/" + club.getApiId() + "/messaging/notifications");
        assertEquals("Notifications sent", ShadowToast.getTextOfLatestToast());
        JsonObject message = sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("messages").get(0).getAsJsonObject();
        // The stored message is the first in the club's list and must go to two recipients.
        assertEquals(2, message.getAsJsonArray("recipients").size());
        // Once the notification is sent, the create activity finishes and the main screen shows
        // the new event.
        assertTrue(create.isFinishing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EventFragment);
    }

    @Test
    public void cancellingTypedEventAsksFirst() throws Exception {
        signUpClub("Juniors");
        EasyCoachMainActivity main = CalendarFragmentTest.openCalendarTab();
        Shadows.shadowOf(main).clickMenuItem(R.id.menu_calendar_add_event);
        idle();
        CreateNewEventActivity create = startNext();
        ((EditText) create.findViewById(R.id.createCalendarEntryName)).setText("Trip");
        // With a name typed, going back does not finish the activity but shows a dialog.
        create.onBackPressed();
        idle();
        assertTrue(!create.isFinishing());
        // Confirming that dialog discards the typed event and finishes the activity.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(create.isFinishing());
    }
}
