/*
 * Walks one note for a member through adding and deleting it, checking both the member's screen
 * and the test server's stored club data after each step. Adding goes through the options menu and
 * a text dialog; deleting goes through the note's popup menu and a confirmation dialog. Each step
 * idles the main looper so the dialogs and views update, then runs the queued services so the
 * change is uploaded before the server's store is checked.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.athlete;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.open;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.tab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A note about a member, added, uploaded and deleted. */
public class MemberNotesFragmentTest extends AppTestCase {

    @Test
    public void addedNoteReachesTheServerAndItsDeleteToo() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Notes");

        // Adding a note starts from the activity's options menu item, which opens a dialog with a
        // text field.
        shadowOf(main).clickMenuItem(R.id.menu_add_note);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textPickerValue)).setText("Sprains her ankle easily");
        // Saving stores the note locally; `runServices` then performs the upload.
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        runServices();
        assertTrue(texts(ann.getView()).contains("Sprains her ankle easily"));
        // The server side is checked through the whole stored club description as text, since only
        // the note's content needs to be found.
        assertTrue(sServer.getStore().describeClub(clubApiId()).toString().contains("Sprains her ankle easily"));

        // The note's own menu button opens a popup menu.
        ann.getView().findViewById(R.id.memberNoteViewMenuButton).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, because the shadow does
        // not click menu items.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the alert's positive button is what deletes the note; the upload again needs
        // `runServices`.
        idle();
        runServices();
        // The note must be gone both from the screen and from the server's store.
        assertFalse(texts(ann.getView()).contains("Sprains her ankle easily"));
        assertFalse(sServer.getStore().describeClub(clubApiId()).toString().contains("Sprains her ankle easily"));
    }
}
