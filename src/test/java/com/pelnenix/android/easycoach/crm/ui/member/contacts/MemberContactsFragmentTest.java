/*
 * Tests a member's Contacts tab, opened on Ann through the MemberFragmentTest helpers. Other
 * contacts are added through the add button, named and filled through picker dialogs, and uploaded
 * by runServices in type(). The server copy is then read back from sServer's club JSON. The tests
 * cover the upload and the email and dial intents, the five-contact limit, deleting an empty
 * contact without a dialog, keeping one server id across edits, and a delete reaching the server.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.MemberContactDAO;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.athlete;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.enter;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.open;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's contacts, added, edited, deleted and uploaded, mailed and called. */
public class MemberContactsFragmentTest extends AppTestCase {

    /** Ann's Contacts tab, opened from the members list; returns its view. */
    private static View annsContacts() throws Exception {
        // Each call signs up a new club through openJuniors, so every test starts from Ann with no
        // other contacts.
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Contacts");
        return ann.getContentFragment().getView();
    }

    @Test
    public void addedAndEditedContactIsUploadedTheAthletesOwnCannotBeDeleted() throws Exception {
        View root = annsContacts();
        // Ann's own contact row must hide its delete button.
        assertFalse(root.findViewById(R.id.memberContactsMemberContactView).findViewById(R.id.memberContactDeleteButton).isShown());

        root.findViewById(R.id.memberContactsAddContactButton).performClick();
        idle();
        ViewGroup others = root.findViewById(R.id.memberContactsOtherContactsContainer);
        // One add gives exactly one empty row in the other-contacts container.
        assertEquals(1, others.getChildCount());
        View mary = others.getChildAt(0);
        mary.findViewById(R.id.memberContactName).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.namePickerFirstName)).setText("Mary");
        ((EditText) dialog.findViewById(R.id.namePickerLastName)).setText("Athlete");
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        // Runs the upload, so the server check below sees the email.
        type(mary, R.id.memberContactEmail, R.id.textPickerValue, "mary@home.test");
        assertTrue(texts(mary).contains("Mary Athlete"));
        String server = sServer.getStore().describeClub(clubApiId()).toString();
        assertTrue(server, server.contains("\"email\":\"mary@home.test\""));

        ((ViewGroup) mary.findViewById(R.id.memberContactEmail)).getChildAt(2).performClick();
        // The email row's third child starts a chooser; the wrapped intent's data has the address
        // as its scheme-specific part.
        Intent email = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mary@home.test", email.getData().getSchemeSpecificPart());
        type(mary, R.id.memberContactPhone, R.id.textPickerValue, "+3725551234");
        ((ViewGroup) mary.findViewById(R.id.memberContactPhone)).getChildAt(2).performClick();
        // The phone row's third child starts ACTION_DIAL directly, with the number as the
        // scheme-specific part.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("+3725551234", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void atMostFiveOtherContactsAndAnEmptyOneGoesWithoutAsking() throws Exception {
        View root = annsContacts();
        View add = root.findViewById(R.id.memberContactsAddContactButton);
        ViewGroup others = root.findViewById(R.id.memberContactsOtherContactsContainer);
        add.performClick();
        idle();
        // A second add while the first row is still empty is refused with a toast, so the count
        // stays 1.
        add.performClick();
        idle();
        assertEquals("Please check the contact details", ShadowToast.getTextOfLatestToast());
        assertEquals(1, others.getChildCount());
        Dialog before = ShadowDialog.getLatestDialog();
        others.getChildAt(0).findViewById(R.id.memberContactDeleteButton).performClick();
        idle();
        // Deleting an empty contact asks nothing: the newest dialog is still the one from before
        // the click.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, others.getChildCount());

        // Each row is named before the next add, since an add is refused while a row is empty.
        for (int i = 0; i < 5; i++) {
            add.performClick();
            idle();
            others.getChildAt(i).findViewById(R.id.memberContactName).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.namePickerFirstName)).setText("Kin" + i);
            dialog.findViewById(R.id.saveButton).performClick();
            idle();
        }
        assertEquals(5, others.getChildCount());
        // After five other contacts the add button is hidden, so five is the limit.
        assertFalse(add.isShown());
    }

    /** Enters the value and lets the upload it starts run. */
    private static void type(View row, int field, int input, String value) {
        // Without runServices the upload the edit starts would not have run before the server is
        // read.
        enter(row, field, input, value);
        runServices();
    }

    /** Ann's other contacts held by the stand-in. */
    private static String othersOnServer() {
        // Finds Ann by first name on the server and returns her other contacts as JSON text; if
        // she is missing, the AssertionError fails the test.
        for (JsonElement member : sServer.getStore().describeClub(clubApiId()).getAsJsonArray("members")) {
            if ("Ann".equals(member.getAsJsonObject().get("firstname").getAsString())) {
                return member.getAsJsonObject().getAsJsonObject("contacts").get("others").toString();
            }
        }
        throw new AssertionError();
    }

    @Test
    public void contactChangedAfterEachUploadKeepsItsServerIdAndItsDeleteReachesTheServer() throws Exception {
        View root = annsContacts();
        root.findViewById(R.id.memberContactsAddContactButton).performClick();
        idle();
        View mary = ((ViewGroup) root.findViewById(R.id.memberContactsOtherContactsContainer)).getChildAt(0);
        type(mary, R.id.memberContactName, R.id.namePickerFirstName, "Mary");
        // Snapshot after the first upload, holding the id the server gave the new contact.
        String first = othersOnServer();
        type(mary, R.id.memberContactName, R.id.namePickerFirstName, "Maria");
        type(mary, R.id.memberContactEmail, R.id.textPickerValue, "maria@home.test");
        JsonArray others = JsonParser.parseString(othersOnServer()).getAsJsonArray();
        assertEquals(others.toString(), 1, others.size());
        assertEquals("maria@home.test", others.get(0).getAsJsonObject().get("email").getAsString());
        // After three uploads there is still one entry and its id appears in the first snapshot,
        // so later edits updated that contact rather than creating new ones.
        assertTrue(first, first.contains("\"id\":" + others.get(0).getAsJsonObject().get("id")));

        mary.findViewById(R.id.memberContactDeleteButton).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        runServices();
        // After the services run, the server holds no other contacts for Ann, and one stored
        // contact remains for her on the device.
        assertEquals("[]", othersOnServer());
        assertEquals(1, new MemberContactDAO().loadList(new MemberProfileQuery.MemberProfileQueryBuilder()
                .byMemberId(athlete("Ann Athlete").getId()).build()).size());
    }
}
