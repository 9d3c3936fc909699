/*
 * Tests a member's screen, opened by posting the same EventBus events the Members list posts.
 * openJuniors signs up a club and stores it in sClub, and athlete, clubApiId and serverClub read
 * that field, so each test calls openJuniors first. open, tab and enter drive the screen the way a
 * user does, with idle() after each step, and the other member test classes reuse them. Checks
 * cover the tabs shown for each kind of member, access denial, field edits reaching the database
 * and server, the profile-data link, delete with and without server rights, and the premium gate.
 */
package com.pelnenix.android.easycoach.crm.ui.member;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member's screen opened as the app opens it, its profile, the data request and the delete;
 * the premium gate of the member's attendance summary and invoices.
 */
public class MemberFragmentTest extends AppTestCase {

    /**
     * Null until openJuniors runs; since it is static it otherwise keeps the club of an earlier
     * test, so helpers must run after openJuniors in the same test.
     */
    static Club sClub;

    /** The main screen from the launcher for a coach of "Juniors" (Ann Athlete, Bob Runner). */
    public static EasyCoachMainActivity openJuniors() throws Exception {
        sClub = signUpClub("Juniors");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext();
    }

    public static Member athlete(String name) {
        // Searches only the first group from GroupDAO and matches the exact full name; it returns
        // null when no member matches, which the delete tests use to prove removal.
        long groupId = new GroupDAO().loadList(sClub.getId(), true).get(0).getId();
        for (Member member : new MemberDAO().loadForGroup(groupId, sClub.getId())) {
            if (member.getName().equals(name)) return member;
        }
        return null;
    }

    /** Posts the event the Members list posts, and returns the member screen it opens. */
    public static MemberFragment open(EasyCoachMainActivity main, Object event) {
        // After the event and idle() the activity has put the member screen in fragment_container;
        // if another fragment is there, the cast throws ClassCastException.
        EventBus.getDefault().post(event);
        idle();
        return (MemberFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void tab(MemberFragment member, String label) {
        // Labels are often not clickable themselves, so the loop climbs to the first clickable
        // ancestor; with none, the cast of the top parent or the click fails.
        View view = viewWithText(member.getView(), label);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static List<String> tabs(MemberFragment member) {
        // Titles are read in menu order, so the tab assertions also check the order of the tabs.
        Menu menu = ((NavigationView)
                member.getView().findViewById(R.id.containerNavigation)).getMenu();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) tabs.add(menu.getItem(i).getTitle().toString());
        return tabs;
    }

    /** Types a value into the text picker a field opens, and saves it. */
    private static void enter(View root, int field, String value) {
        // Text fields open the generic text picker, whose input is textPickerValue.
        enter(root, field, R.id.textPickerValue, value);
    }

    /** Types a value into the input of the picker a field opens, and saves it. */
    public static void enter(View root, int field, int input, String value) {
        root.findViewById(field).performClick();
        idle();
        // Takes the newest dialog as the picker, so the field click must open a dialog or an older
        // one would be edited.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(input)).setText(value);
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
    }

    public static long clubApiId() {
        return sClub.getApiId();
    }

    private static String serverClub() {
        return sServer.getStore().describeClub(sClub.getApiId()).toString();
    }

    @Test
    public void coachOpensAthleteOwnRecordAndStaffWithTheirTabs() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        // Counted before the own profile opens, so the check below proves that opening it
        // downloads the profiles exactly once more.
        int downloads = Collections.frequency(sServer.getRequests(), "GET club/" + sClub.getApiId() + "/crm/members/profiles");

        // The own record has no Notes tab, unlike an athlete's.
        MemberFragment own = open(main, new BusEvents.BusEventUserProfileSelected());
        assertEquals("Carl Coach", own.getMember().getName());
        assertEquals(Arrays.asList("Profile", "Contacts", "Attendance", "Payments"), tabs(own));
        assertEquals(downloads + 1, Collections.frequency(sServer.getRequests(), "GET club/" + sClub.getApiId() + "/crm/members/profiles"));

        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        assertEquals(Arrays.asList("Profile", "Contacts", "Notes", "Attendance", "Payments"), tabs(ann));
        assertTrue(texts(ann.getView()).contains("Ann Athlete"));

        // The third argument opens Bob as staff, which leaves only Profile and Contacts.
        MemberFragment staff = open(main, new BusEvents.BusEventMemberSelected(athlete("Bob Runner"), false, true));
        assertEquals(Arrays.asList("Profile", "Contacts"), tabs(staff));
    }

    @Test
    public void athleteOutsideTheCoachedGroupsIsDenied() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        Member bob = athlete("Bob Runner");
        // Removing Bob's group links on the device puts him outside the coach's groups; the select
        // event then only shows a toast and no member screen opens.
        new GroupMemberLinkDAO().deleteByMember(bob.getId(), sClub.getId());

        EventBus.getDefault().post(new BusEvents.BusEventMemberSelected(bob, false));
        idle();
        assertEquals("You don't have access to the profile of Bob Runner", ShadowToast.getTextOfLatestToast());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MemberFragment);
    }

    @Test
    public void profileAthleticsHealthAndClubEditsAreSavedAndUploaded() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Profile");
        View root = ann.getContentFragment().getView();

        enter(root, R.id.memberProfileNationalId, "49001011234");
        enter(root, R.id.memberAthleticsPlayerNo, "17");
        enter(root, R.id.memberHealthAllergies, "Pollen");
        enter(root, R.id.memberClubOtherComment, "Left-handed");
        // Lets the uploads the four edits started run before the server is read.
        runServices();

        assertTrue(texts(root).containsAll(Arrays.asList("49001011234", "17", "Pollen", "Left-handed")));
        String server = serverClub();
        // Each expected server fragment is a JSON key and quoted value; the national ID is checked
        // by value only.
        for (String sent : new String[] {"\"49001011234\"", "\"player_number\":\"17\"", "\"allergies\":\"Pollen\"",
                "\"other_comment\":\"Left-handed\""}) {
            assertTrue(sent, server.contains(sent));
        }
        // Reading back from MemberDAO shows the allergy was stored on the device, not only shown.
        Member stored = new MemberDAO().loadById(ann.getMember().getId(), true);
        assertEquals("Pollen", stored.getProfile().getAllergies());
    }

    @Test
    public void withoutRightsTheProfileIsReadOnlyAndCannotBeDeleted() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        sServer.getStore().revokeRights(sClub.getApiId(), PrefUtils.getUserApiId());
        // Downloading the club again brings the revoked rights to the device before the member
        // opens, so the field is disabled and no delete item is offered.
        ClubDownloadService.start(app(), sClub.getId(), 0);
        runServices();

        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Profile");
        assertFalse(ann.getView().findViewById(R.id.memberProfileNationalId).isEnabled());
        assertNull(shadowOf(main).getOptionsMenu().findItem(R.id.menu_delete));
    }

    @Test
    public void requestProfileDataShowsTheLinkToCopyAndShare() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Profile");

        viewWithText(ann.getView(), "Request profile data").performClick();
        idle();
        // Asking for profile data must POST profile-request before the link dialog shows.
        assertTrue(sServer.getRequests().contains("POST club/" + sClub.getApiId() + "/crm/members/profile-request"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String link = ((TextView) dialog.findViewById(R.id.requestMemberProfileDataLink)).getText().toString();
        // The link is the server URL, then "profile-data/", the club API id, "/" and the member
        // API id; e.g. club 42 and member 9 give a link beginning with the URL followed by
        // profile-data/42/9.
        assertTrue(link, link.startsWith(sServer.getUrl() + "profile-data/" + sClub.getApiId() + "/" + ann.getMember().getApiId()));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(
                "Share the link with the member. They can update their profile data with the password Ann Athlete."));

        // Copy puts the link text on the clipboard and confirms with a toast.
        dialog.findViewById(R.id.requestMemberProfileDataCopyLink).performClick();
        idle();
        assertEquals(link, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Link copied to clipboard", ShadowToast.getTextOfLatestToast());

        // Share starts a chooser whose wrapped intent carries the link as EXTRA_TEXT.
        dialog.findViewById(R.id.requestMemberProfileDataShareLink).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteTakesTheMemberOffTheServerAndTheDevice() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        tab(open(main, new BusEvents.BusEventUserProfileSelected()), "Profile");
        // The coach's own profile offers no delete item, while Ann's below does.
        assertNull(shadowOf(main).getOptionsMenu().findItem(R.id.menu_delete));
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Profile");

        shadowOf(main).clickMenuItem(R.id.menu_delete);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete only proceeds after the positive button of the confirmation.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Ann must be gone from both the server and the device's first group.
        assertFalse(serverClub().contains("\"firstname\":\"Ann\""));
        assertNull(athlete("Ann Athlete"));
        // The screen closes, back to the one opened before it.
        assertEquals("Carl Coach", ((MemberFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getMember().getName());
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheMember() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Profile");
        // Rights are revoked after the screen opened, so the delete item is still there and the
        // server refuses.
        sServer.getStore().revokeRights(sClub.getApiId(), PrefUtils.getUserApiId());

        shadowOf(main).clickMenuItem(R.id.menu_delete);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The refusal shows "Not allowed", and Ann stays on both the server and the device.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Not allowed"));
        assertTrue(serverClub().contains("\"firstname\":\"Ann\""));
        assertNotNull(athlete("Ann Athlete"));
    }

    @Test
    public void attendanceAndPaymentsOfAnUnpaidClubShowTheNotPremiumScreen() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        // This club is not marked paid, so each paid tab starts the not-premium screen and leaves
        // no content fragment.
        for (String paid : new String[] {"Attendance", "Payments"}) {
            tab(ann, paid);
            assertEquals(NotPremiumTutorialActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertNull(ann.getContentFragment());
        }
    }
}
