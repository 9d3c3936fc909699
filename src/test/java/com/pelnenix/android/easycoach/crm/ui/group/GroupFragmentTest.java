/*
 * Exercises the group screen reached from the Members tab: header picture, profile fields, member
 * editing, the coaches list and member notes. openGroup signs up a club, opens the members screen
 * and taps the group's profile button. Each test then picks a navigation item with tab and works
 * inside the returned content view. Edits go through picker dialogs found by a recursive search of
 * fragment managers, and runServices lets uploads run so the server's stored group and request log
 * can be checked.
 */
package com.pelnenix.android.easycoach.crm.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.main.CrmFragmentTest;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.pickers.GroupMembersPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.NamePickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.library.utils.PermissionUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group opened from the Members tab, its header, profile, members, coaches and notes. */
public class GroupFragmentTest extends AppTestCase {

    private Club mClub;
    private EasyCoachMainActivity mMain;

    /** Members tab, then the group's profile button, as a user opens a group. */
    private GroupFragment openGroup() throws Exception {
        // mClub and mMain are set here and used by storedGroup and enterText, so each test must
        // call openGroup first.
        mClub = signUpClub("Juniors");
        mMain = CrmFragmentTest.openMembers().get();
        CrmFragmentTest.crm(mMain).getView().findViewById(R.id.groupViewProfileButton).performClick();
        idle();
        return find(mMain.getSupportFragmentManager(), GroupFragment.class);
    }

    /**
     * Searches depth first: a fragment is matched before its children are searched, fragments are
     * visited in manager order, and null means nothing anywhere matched.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** Taps the group screen's navigation item with this label. */
    private static View tab(GroupFragment group, int label) {
        Menu menu = ((NavigationView)
                group.getView().findViewById(R.id.containerNavigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are compared with the resolved string of label. On a match the item is
            // triggered, idle lets the content switch, and the new content view is returned; null
            // means no title matched.
            if (menu.getItem(i).getTitle().toString().equals(app().getString(label))) {
                menu.performIdentifierAction(i, 0);
                idle();
                return group.getContentFragment().getView();
            }
        }
        return null;
    }

    /** The texts of a screen laid out on a phone-sized window. */
    private static List<String> shown(View view) {
        // EXACTLY specs force a 480 by 1600 size. A ListView creates no child rows until it is
        // measured and laid out, so without this step their texts would be missing.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return texts(view);
    }

    private static int count(String request) {
        // Counts only exact matches in the server's request log, so method and path must match the
        // string completely.
        return Collections.frequency(sServer.getRequests(), request);
    }

    private JsonObject storedGroup() {
        return sServer.getStore().describeClub(mClub.getApiId()).getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    /**
     * row is the id of a profile field whose click opens the text picker; the text is typed and
     * saved, and services run so the change reaches the server before the next step.
     */
    private void enterText(int row, String text) {
        find(mMain.getSupportFragmentManager(), GroupFragment.class).getView().findViewById(row).performClick();
        idle();
        View picker = find(mMain.getSupportFragmentManager(), TextPickerDialogFragment.class).getView();
        ((EditText) picker.findViewById(R.id.textPickerValue)).setText(text);
        picker.findViewById(R.id.saveButton).performClick();
        idle();
        runServices();
    }

    @Test
    public void headerPictureFromGalleryOrRemovedAndProfileFieldsUploaded() throws Exception {
        GroupFragment group = openGroup();
        assertTrue(texts(group.getView()).containsAll(List.of("Juniors", "2 members", "1 coach")));

        // The permission and mounted storage are set first so that choosing the gallery starts a
        // pick activity for result.
        shadowOf(app()).grantPermissions(PermissionUtils.getGalleryPermission());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        group.getView().findViewById(R.id.groupHeaderIconContainer).performClick();
        idle();
        find(mMain.getSupportFragmentManager(), DialogFragment.class).getView()
                .findViewById(R.id.imageChooserPickerFromGallery).performClick();
        idle();
        // A real 40 by 40 PNG is written to the cache so the returned Uri points at a readable
        // image.
        File photo = new File(app().getCacheDir(), "team.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(mMain).getNextStartedActivityForResult();
        // The result is sent back for the exact intent the app started, as a gallery would answer
        // it.
        shadowOf(mMain).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        runServices();
        // The group's profile is uploaded at once; the picture rides only in the sync upload, which
        // then finds nothing left to send.
        assertEquals(1, count("POST club/" + mClub.getApiId() + "/crm/groups/profiles"));

        group.getView().findViewById(R.id.groupHeaderIconContainer).performClick();
        idle();
        find(mMain.getSupportFragmentManager(), DialogFragment.class).getView()
                .findViewById(R.id.imageChooserPickerRemoveImage).performClick();
        idle();
        runServices();
        // Removing the picture posts the profile again, which brings the count to 2.
        assertEquals(2, count("POST club/" + mClub.getApiId() + "/crm/groups/profiles"));

        tab(group, R.string.fragment_navigation_group_profile);
        enterText(R.id.groupProfileName, "Juniors A");
        enterText(R.id.groupProfilePrice, "25 EUR");
        group.getView().findViewById(R.id.groupProfileAcceptingMembers).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        runServices();

        JsonObject stored = storedGroup();
        assertEquals("Juniors A", stored.get("name").getAsString());
        assertEquals("25 EUR", stored.get("price").getAsString());
        assertTrue(stored.get("accepting").getAsBoolean());
        assertTrue(shown(group.getContentFragment().getView()).contains("Juniors A"));
    }

    @Test
    public void emptiedNameIsNotSavedFromTheKeyboard() throws Exception {
        GroupFragment group = openGroup();
        tab(group, R.string.fragment_navigation_group_profile);
        group.getView().findViewById(R.id.groupProfileName).performClick();
        idle();
        EditText value = find(mMain.getSupportFragmentManager(), TextPickerDialogFragment.class)
                .getView().findViewById(R.id.textPickerValue);
        // The empty name is submitted with the keyboard's done action, not Save; the stored name
        // must stay Juniors.
        value.setText("");
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        runServices();
        assertEquals("Juniors", storedGroup().get("name").getAsString());
    }

    @Test
    public void editMembersRemovesOneAndCreatesOneByName() throws Exception {
        GroupFragment group = openGroup();
        View members = tab(group, R.string.fragment_navigation_group_members);
        assertTrue(shown(members).containsAll(List.of("Ann Athlete", "Bob Runner")));

        shadowOf(mMain).clickMenuItem(R.id.menu_edit);
        idle();
        View picker = find(mMain.getSupportFragmentManager(), GroupMembersPickerDialogFragment.class).getView();
        ListView current = picker.findViewById(R.id.groupMembersPickerCurrentList);
        // shown is called only for its layout, so the list has child views for getChildAt below.
        shown(picker);
        int ann = 0;
        // The scan starts at position 1, so ann stays 0 unless a later row holds Ann Athlete.
        for (int i = 1; i < current.getCount(); i++) {
            if ("Ann Athlete".equals(((Member) current.getItemAtPosition(i)).getName())) ann = i;
        }
        // Clicking Ann's row in the current list removes her, as the later check that she is
        // absent confirms.
        current.performItemClick(current.getChildAt(ann), ann, current.getItemIdAtPosition(ann));
        // A new member is then created by first and last name; the picker holds both changes until
        // its own Save.
        picker.findViewById(R.id.groupMembersPickerCreateNewMemberButton).performClick();
        idle();
        View name = find(mMain.getSupportFragmentManager(), NamePickerDialogFragment.class).getView();
        ((EditText) name.findViewById(R.id.namePickerFirstName)).setText("Finn");
        ((EditText) name.findViewById(R.id.namePickerLastName)).setText("Fresh");
        name.findViewById(R.id.saveButton).performClick();
        idle();
        picker.findViewById(R.id.saveButton).performClick();
        idle();

        List<String> shown = shown(group.getContentFragment().getView());
        assertTrue(shown.containsAll(List.of("Bob Runner", "Finn Fresh")));
        assertFalse(shown.contains("Ann Athlete"));
        String stored = sServer.getStore().describeClub(mClub.getApiId()).toString();
        assertTrue(stored.contains("Fresh"));
        // The group keeps two members: Bob and the new Finn Fresh, with Ann removed.
        assertEquals(2, storedGroup().getAsJsonArray("members").size());
    }

    @Test
    public void coachesListOpensTheCoach() throws Exception {
        GroupFragment group = openGroup();
        View coaches = tab(group, R.string.fragment_navigation_group_coaches);
        assertTrue(shown(coaches).contains("Carl Coach"));

        ListView list = coaches.findViewById(R.id.groupMembersList);
        // The first coach row is clicked, after which a MemberFragment must exist somewhere in the
        // fragment tree.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        assertNotNull(find(mMain.getSupportFragmentManager(), MemberFragment.class));
    }

    @Test
    public void coachAddsMemberNote() throws Exception {
        GroupFragment group = openGroup();
        View notes = tab(group, R.string.fragment_navigation_group_member_notes);
        assertNotNull(notes);
        assertTrue(shown(notes).contains("Ann Athlete"));

        notes.findViewById(R.id.groupMemberNoteViewAddButton).performClick();
        idle();
        View picker = find(mMain.getSupportFragmentManager(), TextPickerDialogFragment.class).getView();
        ((EditText) picker.findViewById(R.id.textPickerValue)).setText("Strong start");
        picker.findViewById(R.id.saveButton).performClick();
        idle();
        runServices();

        assertTrue(shown(notes).contains("Strong start"));
        // The note must have been posted to a member notes path; the regex accepts any club and
        // member ids.
        assertTrue(sServer.getRequests().stream().anyMatch(r -> r.matches("POST club/\\d+/crm/members/\\d+/notes")));
    }
}
