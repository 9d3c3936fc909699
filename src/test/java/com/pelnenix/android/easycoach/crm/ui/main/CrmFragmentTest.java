/*
 * Tests the Members tab of the main screen under Robolectric. Each test signs up a club, opens the
 * main screen from the launcher's intent and selects the third tab. It then drives the toolbar
 * menu, the member list and the dialogs, and checks both the shown texts and what sServer recorded
 * or stores. openMembers and crm are public and static so other tests can reuse them. Requests are
 * counted by exact string, so each refresh check compares the count before and after a click
 * rather than using an absolute number.
 */
package com.pelnenix.android.easycoach.crm.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Members tab of the main screen, its search, refresh, placeholder and "+" menu. */
public class CrmFragmentTest extends AppTestCase {

    /** The main screen as the launcher opens it, switched to the Members tab as a user taps it. */
    public static ActivityController<EasyCoachMainActivity> openMembers() throws Exception {
        // The launcher is set up only for the intent it starts; building the main activity from
        // that intent gives it the same extras the app passes.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<EasyCoachMainActivity> main = Robolectric.buildActivity(EasyCoachMainActivity.class, intent).setup();
        idle();
        TabLayout tabs = main.get().findViewById(R.id.mainTabs);
        // Index 2 is the third tab, the Members tab; crm() is called only after this selection and
        // the following idle().
        tabs.getTabAt(2).select();
        idle();
        return main;
    }

    /**
     * Searches two levels only: the activity's fragments and each one's direct children. A
     * CrmFragment hosted directly by the activity, or nested deeper, is not found, and the test
     * fails with the AssertionError.
     */
    public static CrmFragment crm(EasyCoachMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof CrmFragment) return (CrmFragment) c;
            }
        }
        throw new AssertionError("no Members tab");
    }

    /**
     * Looks the dialog up by tag in the manager that holds the CrmFragment. An unknown tag makes
     * findFragmentByTag return null, so getView throws NullPointerException.
     */
    private static View dialog(CrmFragment crm, String tag) {
        return ((DialogFragment) crm.getParentFragmentManager().findFragmentByTag(tag)).getView();
    }

    /**
     * Counts only exact matches in the request log: "GET club/42/crm" logged twice gives 2, while
     * the same path with extra text is not counted.
     */
    private static int count(String request) {
        return Collections.frequency(sServer.getRequests(), request);
    }

    @Test
    public void membersByGroupSearchExpandedStateAndRefresh() throws Exception {
        Club club = signUpClub("Juniors");
        ActivityController<EasyCoachMainActivity> controller = openMembers();
        EasyCoachMainActivity main = controller.get();
        CrmFragment crm = crm(main);
        assertTrue(texts(crm.getView()).containsAll(List.of("Juniors", "Profile", "Ann Athlete", "Bob Runner")));

        MenuItem search = main.getToolbar().getMenu().findItem(R.id.menu_search_expanded);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bob", false);
        idle();
        assertTrue(texts(crm.getView()).contains("Bob Runner"));
        assertFalse(texts(crm.getView()).contains("Ann Athlete"));
        // Collapsing the search view must drop the filter, so Ann comes back.
        search.collapseActionView();
        idle();
        assertTrue(texts(crm.getView()).contains("Ann Athlete"));

        String dashboard = "GET club/" + club.getApiId() + "/crm";
        // Taking the count first keeps the check independent of how many dashboard requests
        // opening the tab already made.
        int before = count(dashboard);
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        idle();
        assertEquals(before + 1, count(dashboard));

        // The user folds the group; leaving the app keeps it folded.
        ExpandableListView list = crm.getView().findViewById(R.id.crmMembersList);
        // Position 0 is the group's row; clicking it folds the group so its members disappear.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        idle();
        // Pausing and stopping must save the expanded state; with the only group folded, the saved
        // list is empty.
        controller.pause().stop();
        assertEquals(Collections.emptyList(), PrefUtils.loadCrmExpandedState());
        controller.start().resume();
        idle();
        // crm(main) is looked up again after the restart, and Ann staying hidden shows the folded
        // state was restored.
        assertFalse(texts(crm(main).getView()).contains("Ann Athlete"));
    }

    @Test
    public void clubWithoutGroupsShowsPlaceholderThatRefreshes() throws Exception {
        Club club = signUpClub("Juniors");
        // Deletes the single group the signup created, then the DELETE_REQUESTS sync and
        // runServices push that deletion to the server before the tab is opened.
        Group group = new GroupModelImpl().loadForClub(club.getId(), false, false).get(0);
        new GroupModelImpl().deleteGroup(group);
        SyncService.start(SyncService.SyncAction.DELETE_REQUESTS);
        runServices();
        assertEquals(0, sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("groups").size());

        CrmFragment crm = crm(openMembers().get());
        assertTrue(texts(crm.getView()).contains("No members yet"));
        int before = count("GET club/" + club.getApiId() + "/crm");
        // The placeholder's refresh button must send exactly one more dashboard request.
        crm.getView().findViewById(R.id.clubAppPlaceholderRefresh).performClick();
        idle();
        assertEquals(before + 1, count("GET club/" + club.getApiId() + "/crm"));
    }

    @Test
    public void addAthleteByName() throws Exception {
        Club club = signUpClub("Juniors");
        EasyCoachMainActivity main = openMembers().get();
        CrmFragment crm = crm(main);
        // The "+" item is present because the coach still has rights at this point.
        assertNotNull(main.getToolbar().getMenu().findItem(R.id.menu_add_member));

        shadowOf(main).clickMenuItem(R.id.menu_add_member);
        idle();
        View picker = dialog(crm, "NamePicker");
        View save = picker.findViewById(R.id.saveButton);
        ((EditText) picker.findViewById(R.id.namePickerFirstName)).setText("Cid");
        // Save stays disabled while only the first name is set; it must be enabled once the last
        // name is added, or performClick below does nothing.
        assertFalse(save.isEnabled());
        ((EditText) picker.findViewById(R.id.namePickerLastName)).setText("Sprinter");
        save.performClick();
        idle();

        assertTrue(texts(crm.getView()).contains("Cid Sprinter"));
        JsonObject group = sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("groups").get(0).getAsJsonObject();
        // Three members means Ann, Bob and Cid, so the new athlete reached the server with no
        // runServices call in this test.
        assertEquals(3, group.getAsJsonArray("members").size());
    }

    /** The phone's contacts, as the contacts provider answers the picker's query. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row for any uri, selection or order. MatrixCursor keeps only the
         * columns the caller put in the projection, so names the picker did not ask for are
         * dropped and asked-for columns not set here stay null.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add(ContactsContract.Data.CONTACT_ID, 7L)
                    .add(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .add(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Dora")
                    .add(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "Diver");
            return cursor;
        }
        /**
         * Writes are ignored; the picker only reads from this provider.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void importPhoneContacts() throws Exception {
        Club club = signUpClub("Juniors");
        // Registering under ContactsContract.AUTHORITY routes the picker's contacts query to
        // Contacts, and the granted permission avoids a permission prompt.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        EasyCoachMainActivity main = openMembers().get();
        CrmFragment crm = crm(main);

        shadowOf(main).clickMenuItem(R.id.menu_import_contacts);
        idle();
        View picker = dialog(crm, "PhoneContactPicker");
        ExpandableListView contacts = picker.findViewById(R.id.phoneContactsPickerList);
        assertTrue(texts(contacts).contains("Dora Diver"));
        // Flat position 1, the row after the first, is clicked to select Dora before Set is
        // pressed.
        contacts.performItemClick(contacts.getChildAt(1), 1, contacts.getItemIdAtPosition(1));
        picker.findViewById(R.id.setButton).performClick();
        idle();

        assertTrue(texts(crm.getView()).contains("Dora Diver"));
        // The server's club JSON must now contain the family name, so the import was uploaded.
        assertTrue(sServer.getStore().describeClub(club.getApiId()).toString().contains("Diver"));
    }

    @Test
    public void rightTakenOnServerShowsForbidden() throws Exception {
        Club club = signUpClub("Juniors");
        EasyCoachMainActivity main = openMembers().get();
        // Rights are revoked on the server after the screen opened, so the device still offers "+"
        // and the server refuses the save.
        sServer.getStore().revokeRights(club.getApiId(), PrefUtils.getUserApiId());

        shadowOf(main).clickMenuItem(R.id.menu_add_member);
        idle();
        View picker = dialog(crm(main), "NamePicker");
        ((EditText) picker.findViewById(R.id.namePickerFirstName)).setText("Eve");
        ((EditText) picker.findViewById(R.id.namePickerLastName)).setText("Extra");
        picker.findViewById(R.id.saveButton).performClick();
        idle();

        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(texts(shown.getWindow().getDecorView()).contains("Not allowed"));
        // The refused member must not be stored on the server.
        assertFalse(sServer.getStore().describeClub(club.getApiId()).toString().contains("Extra"));

        // Once the rights are downloaded again, the "+" menu is gone.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        // The refresh downloads the revoked rights before the menu is checked.
        idle();
        assertNull(main.getToolbar().getMenu().findItem(R.id.menu_add_member));
    }
}
