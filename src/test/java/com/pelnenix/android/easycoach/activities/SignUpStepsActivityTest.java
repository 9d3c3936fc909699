/*
 * Walks the four-page sign-up wizard through its real views. The launcher opens the wizard for a
 * logged-in user without a club. Helper methods then fill each page as a user would, tapping
 * buttons and picking from the dialogs the pages open. After a page the tests read the ViewPager's
 * current item and the wizard's SignUpData, where the pages collect the team, the members and the
 * schedule. The page helpers are called in page order, each finding its fragment among those the
 * activity holds. The last page creates the club on the test server, or offers a retry when there
 * is no network.
 */
package com.pelnenix.android.easycoach.activities;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.data.Country;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.signup.ui.group.SignUpGroupFragment;
import com.pelnenix.android.easycoach.signup.ui.loading.SignUpLoadingFragment;
import com.pelnenix.android.easycoach.signup.ui.members.SignUpMembersFragment;
import com.pelnenix.android.easycoach.signup.ui.schedule.SignUpScheduleFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.views.periodcalendar.SignUpPeriodCalendarEditView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up wizard, from the launcher of a coach without a club to the main screen. */
public class SignUpStepsActivityTest extends AppTestCase {

    /**
     * Set by launchWizard and read by every other helper, so launchWizard has to run first in each
     * test.
     */
    private SignUpStepsActivity mActivity;

    private static void settle() {
        // Runs the main-looper tasks due within the next three seconds of fake time, so work the
        // views post with a delay has happened before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void launchWizard() throws Exception {
        registerAndLogIn();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // startNext yields the screen the launcher chose; the cast to the field's type fails if
        // the launcher picked another screen.
        mActivity = startNext();
        settle();
    }

    private View page(Class<? extends Fragment> type) {
        // Looks the page up by fragment type among all attached fragments, whichever page is
        // showing; the first match wins.
        for (Fragment f : mActivity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // When no attached fragment has that type, the test fails with the type's simple name so
        // the report names the missing page.
        throw new AssertionError(type.getSimpleName());
    }

    private <T extends Fragment> T dialog(String tag) {
        // Idles first so a dialog fragment shown by the last click is committed before the tag
        // lookup; a tag that is not present yields null.
        idle();
        @SuppressWarnings("unchecked")
        T f = (T) mActivity.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    private int step() {
        // Zero-based, as the tests' asserts use it: 0 is the team page, 1 the members, 2 the
        // schedule and 3 the creating page.
        return ((ViewPager) mActivity.findViewById(R.id.signupViewPager)).getCurrentItem();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Every click settles, so the next helper sees the result of the tap.
        settle();
    }

    /** Step 1: name, Estonia's area code before the number, the third colour, the first activity. */
    private void describeTeam(String name) {
        View root = page(SignUpGroupFragment.class);
        ((EditText) root.findViewById(R.id.signupGroupName)).setText(name);
        // The first tap on the header's continue reveals the phone field; the second tap, after
        // the number, reveals the rest of the page, and stepOneChecksNameAndPhone shows both
        // hidden states.
        click(root, R.id.signupGroupHeaderContinueButton);
        click(root, R.id.signupGroupPhoneAreaCode);
        StickyListHeadersListView countries = dialog("DialogFragment").getView().findViewById(R.id.countryPickerStickyList);
        ListView list = countries.getWrappedList();
        // Scans the picker's wrapped list for the country whose code is EE and clicks that
        // position; if nothing matches, no click happens.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("EE".equals(((Country) list.getAdapter().getItem(i)).getCode())) {
                list.performItemClick(null, i, 0);
                break;
            }
        }
        settle();
        ((EditText) root.findViewById(R.id.signupGroupPhone)).append("5123 4567");
        click(root, R.id.signupGroupHeaderContinueButton);
        click(root, R.id.signupGroupColor);
        GridView colors = dialog("DialogFragment").getView().findViewById(R.id.colorPickerGrid);
        colors.performItemClick(null, 2, 0);
        settle();
        ListView activities = root.findViewById(R.id.signupGroupActivitiesList);
        activities.performItemClick(null, 0, 0);
        click(root, R.id.signupGroupContinue);
    }


    /**
     * Collects every EditText under the view depth-first in layout order, so each member row
     * contributes its first-name field and then its last-name field.
     */
    private static void edits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) edits(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Step 2: one typed row per "First Last" name; each row typed into opens the next. */
    private void typeMembers(String... names) {
        View root = page(SignUpMembersFragment.class);
        for (String name : names) {
            List<EditText> fields = new ArrayList<>();
            // Fields are collected again on every pass because the last two always belong to the
            // current blank row; for two names the first pass fills fields 0 and 1, the second
            // fields 2 and 3.
            edits(root.findViewById(R.id.signupMembersContainer), fields);
            // Splitting on one space means a name needs a space; a name without one makes parts[1]
            // throw.
            String[] parts = name.split(" ");
            fields.get(fields.size() - 2).setText(parts[0]);
            fields.get(fields.size() - 2 + 1).setText(parts[1]);
        }
        settle();
        click(root, R.id.signupMembersContinue);
    }

    private List<SignUpPeriodCalendarEditView> sessions() {
        ViewPager pager = page(SignUpScheduleFragment.class).findViewById(R.id.signupScheduleViewPager);
        List<SignUpPeriodCalendarEditView> views = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) views.add((SignUpPeriodCalendarEditView) pager.getChildAt(i));
        // Child order need not match page order, so the views are sorted by weekday; with days 1
        // and 4 picked, index 0 is Monday and index 1 is Thursday.
        views.sort((a, b) -> Integer.compare(a.getPeriodCalendar().getDayOfWeek(), b.getPeriodCalendar().getDayOfWeek()));
        return views;
    }

    /** Step 3: ticks the weekdays (1 = Monday) and confirms them. */
    private void pickDays(int... days) {
        View root = page(SignUpScheduleFragment.class);
        ViewGroup rows = root.findViewById(R.id.signupScheduleSelectDaysContainer);
        // The row index is the day minus one, so days 1 and 4 tap rows 0 and 3.
        for (int day : days) rows.getChildAt(day - 1).performClick();
        click(root, R.id.signupScheduleSelectDaysDoneButton);
    }

    /** Continue on each session page in turn; the last one ends the step. */
    private void confirmSessions() {
        ViewPager pager = page(SignUpScheduleFragment.class).findViewById(R.id.signupScheduleViewPager);
        // The page count is read once, before any click, so continue is pressed once per chosen
        // day.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // The current page index picks from the weekday-sorted list, which relies on the pages
            // running in weekday order.
            click(sessions().get(pager.getCurrentItem()), R.id.periodCalendarContinueButton);
        }
    }

    private void toLastStep(String team) {
        // Fills the first three pages with fixed data, leaving the wizard on its last page.
        describeTeam(team);
        typeMembers("Ann Athlete", "Bob Runner");
        pickDays(1, 4);
        confirmSessions();
    }

    @Test
    public void stepOneDescribesTheTeam() throws Exception {
        launchWizard();
        describeTeam("Juniors");

        SignUpData data = mActivity.getSignUpData();
        // Step 1 means the pager moved on to the members page, whose texts already include the
        // team name.
        assertEquals(1, step());
        assertEquals("Juniors", data.getGroupName());
        assertEquals("+372 5123 4567", data.getPhone());
        assertEquals("EE", ((TextView) page(SignUpGroupFragment.class).findViewById(R.id.signupGroupPhoneAreaCode)).getText().toString());
        assertNotNull(data.getGroupColor());
        assertNotNull(data.getGroupActivity());
        assertTrue(texts(page(SignUpMembersFragment.class)).contains("Juniors"));
    }

    @Test
    public void stepOneChecksNameAndPhone() throws Exception {
        launchWizard();
        View root = page(SignUpGroupFragment.class);
        EditText name = root.findViewById(R.id.signupGroupName);
        EditText phone = root.findViewById(R.id.signupGroupPhone);
        assertTrue(texts(root).contains("Name your team"));
        assertEquals("Team name", name.getHint().toString());
        // A positive height shows that the name field was laid out, not merely present.
        assertTrue(name.getHeight() > 0);

        name.setText("Jo");
        click(root, R.id.signupGroupHeaderContinueButton);
        // Jo is too short; the next value is long enough but contains characters the name check
        // rejects.
        assertEquals(mActivity.getString(R.string.fragment_signup_group_error_name_too_short), name.getError().toString());
        name.setText("Jo's team!");
        click(root, R.id.signupGroupHeaderContinueButton);
        assertEquals(mActivity.getString(R.string.fragment_signup_group_error_name_invalid), name.getError().toString());
        assertEquals(View.GONE, phone.getVisibility());

        // A letter outside ASCII still passes the name check, and passing reveals the phone field.
        name.setText("Jõulu Juniors");
        click(root, R.id.signupGroupHeaderContinueButton);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.setText("");
        click(root, R.id.signupGroupHeaderContinueButton);
        assertEquals(mActivity.getString(R.string.fragment_signup_group_error_empty_phone), phone.getError().toString());
        phone.setText("12");
        click(root, R.id.signupGroupHeaderContinueButton);
        assertEquals(mActivity.getString(R.string.fragment_signup_group_error_invalid_phone), phone.getError().toString());
        // A rejected phone keeps the rest of the page hidden and the pager on step 0.
        assertEquals(View.GONE, root.findViewById(R.id.signupGroupBottomLayout).getVisibility());
        assertEquals(0, step());
    }

    /** The device's contacts, as the Contacts provider's data view answers them. */
    public static class Contacts extends ContentProvider {
        /**
         * The columns are contact id, data kind, given name, family name and phone number; contact
         * 1 has a name row and a phone row, contact 2 only a name row.
         */
        private static final Object[][] ROWS = {
                {1L, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Cara", "Sprinter", null},
                {1L, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, null, null, "+3725550001"},
                {2L, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Dan", "Jumper", null},
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored, so every query returns all three
            // rows, laid out in the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each requested column is filled from its slot in ROWS, and any column not
                    // handled here gets null.
                    switch (projection[i]) {
                        case ContactsContract.Data.CONTACT_ID: values[i] = row[0]; break;
                        case ContactsContract.Data.MIMETYPE: values[i] = row[1]; break;
                        case ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME: values[i] = row[2]; break;
                        case ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME: values[i] = row[3]; break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER: values[i] = row[4]; break;
                        default: values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Nothing is stored or written, so the remaining operations return empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void stepTwoTakesTypedMembersAndImportedContacts() throws Exception {
        // Registering under the contacts authority makes the app's contacts queries reach the
        // Contacts class above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        launchWizard();
        describeTeam("Juniors");
        View root = page(SignUpMembersFragment.class);

        // Nothing typed or imported: the first row says so and the step stays.
        click(root, R.id.signupMembersContinue);
        List<EditText> fields = new ArrayList<>();
        edits(root.findViewById(R.id.signupMembersContainer), fields);
        assertEquals(mActivity.getString(R.string.fragment_signup_members_no_input_error), fields.get(0).getError().toString());
        assertEquals("First name|Last name", fields.get(0).getHint() + "|" + fields.get(1).getHint());
        assertEquals(1, step());

        // Import asks for the contacts permission first.
        click(root, R.id.signupMembersImportButton);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission prompt, so the grant is set on the app and the result is
        // delivered to the activity by hand, with the request code it used.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        mActivity.onRequestPermissionsResult(shadowOf(mActivity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        View picker = dialog("DialogFragment").getView();
        ExpandableListView contacts = picker.findViewById(R.id.phoneContactsPickerList);
        contacts.expandGroup(0);
        assertEquals(2, contacts.getExpandableListAdapter().getChildrenCount(0));
        // performItemClick takes flat positions, so group 0, child 0 is converted first; this
        // selects the first contact.
        contacts.performItemClick(null, contacts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        click(picker, R.id.setButton);
        // The message argument prints the container's texts if the imported name is missing.
        assertTrue(texts(root.findViewById(R.id.signupMembersImportedContainer)).toString(),
                texts(root.findViewById(R.id.signupMembersImportedContainer)).contains("Cara Sprinter"));

        typeMembers("Ann Athlete");
        List<String> names = new ArrayList<>();
        // Imported and typed members end up in one list, so both names must appear in it.
        mActivity.getSignUpData().getMembers().forEach(m -> names.add(m.getFullName()));
        assertEquals(2, step());
        assertTrue(names.toString(), names.contains("Cara Sprinter") && names.contains("Ann Athlete"));
    }

    @Test
    public void stepTwoLeavesTheBlankRowOut() throws Exception {
        launchWizard();
        describeTeam("Juniors");
        typeMembers("Ann Athlete");
        assertEquals(2, step());
        // typeMembers leaves one empty row after the typed one, and only the typed member is
        // counted.
        assertEquals(1, mActivity.getSignUpData().getMembers().size());
    }

    @Test
    public void stepThreeTurnsWeekdaysIntoEditableSessions() throws Exception {
        launchWizard();
        describeTeam("Juniors");
        typeMembers("Ann Athlete");
        View root = page(SignUpScheduleFragment.class);
        // With no day ticked, the done button is disabled.
        assertFalse(root.findViewById(R.id.signupScheduleSelectDaysDoneButton).isEnabled());
        pickDays(1, 4);

        SignUpPeriodCalendarEditView monday = sessions().get(0);
        assertEquals("Coaches|Location", ((TextView) monday.findViewById(R.id.periodCalendarEditCoaches)).getHint()
                + "|" + ((TextView) monday.findViewById(R.id.periodCalendarEditLocation)).getHint());
        // Duration 1 h: the Thursday session, not yet looked at, takes it too.
        click(monday, R.id.periodCalendarEditDuration);
        // Hours 1 and minutes 0 give the 3600 seconds asserted below.
        View durationPicker = dialog("DurationPickerDialogFragment").getView();
        ((NumberPicker) durationPicker.findViewById(R.id.durationPickerHours)).setValue(1);
        ((NumberPicker) durationPicker.findViewById(R.id.durationPickerMinutes)).setValue(0);
        click(durationPicker, R.id.setButton);
        // Start 19:30: the time picker's own fonts are not packaged for tests, so its answer is given
        // as the picker gives it.
        monday.onTimeSet(null, 19, 30, 0);
        idle();
        // Location: the club does not exist yet, so there is none to pick; the picker opens empty.
        click(monday, R.id.periodCalendarEditLocation);
        View locations = dialog("GroupWorkoutLocationPickerDialogFragment").getView();
        assertEquals(0, ((ListView) locations.findViewById(R.id.groupWorkoutLocationPickerList)).getCount());
        // Remove closes the empty location picker without choosing one, so the calendar's location
        // stays null.
        click(locations, R.id.groupWorkoutLocationPickerRemoveButton);
        // Coaches: none to list before the club exists; the user stays the coach.
        click(monday, R.id.periodCalendarEditCoaches);
        View coaches = dialog("DurationPickerDialogFragment").getView();
        assertEquals(0, ((ListView) coaches.findViewById(R.id.coachPickerList)).getCount());
        // With no coaches to list, the set button is hidden and cancel closes the picker.
        assertEquals(View.GONE, coaches.findViewById(R.id.setButton).getVisibility());
        click(coaches, R.id.cancelButton);

        assertTrue(texts(monday).toString(), texts(monday).containsAll(Arrays.asList("1:00 h", "19:30")));
        // Continues past the Monday page, then past the Thursday page that was never edited.
        confirmSessions();

        assertEquals(3, step());
        // Calendars come out in weekday order: index 0 is Monday with the edits, and index 1 is
        // day 4 with the same duration and start.
        List<PeriodCalendar> calendars = mActivity.getSignUpData().getSchedule().getCalendars();
        assertEquals(2, calendars.size());
        assertEquals(3600, calendars.get(0).getDuration());
        assertEquals("19:30", calendars.get(0).getStartTime());
        assertNull(calendars.get(0).getLocation());
        assertEquals(1, calendars.get(0).getCoaches().size());
        assertEquals(3600, calendars.get(1).getDuration());
        assertEquals("19:30", calendars.get(1).getStartTime());
        assertEquals(4, calendars.get(1).getDayOfWeek());
    }

    @Test
    public void stepFourCreatesTheClubAndGetStartedOpensMain() throws Exception {
        launchWizard();
        toLastStep("Wizard Juniors");
        // Running services and settling lets the club creation started by the last page reach the
        // test server.
        runServices();
        settle();

        long apiId = sServer.getStore().findClubId("Wizard Juniors");
        JsonObject club = sServer.getStore().describeClub(apiId);
        assertEquals("+372 5123 4567", club.get("phone").getAsString());
        // Three club members against two in the group: the two typed athletes form the group, and
        // the club holds one more.
        assertEquals(3, club.getAsJsonArray("members").size());
        assertEquals(2, club.getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("members").size());
        assertFalse(club.getAsJsonArray("entries").isEmpty());
        long clubId = PrefUtils.loadSelectedClub();
        // The selected local club maps back to the server's id, tying the stored selection to the
        // club just created.
        assertEquals(apiId, new ClubDAO().loadApiId(clubId));

        // Tapping anywhere on the finished page starts the launcher again.
        page(SignUpLoadingFragment.class).findViewById(R.id.signupLoadingRootView).performClick();
        idle();
        assertEquals(LauncherActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        // Builds the launcher from the intent that was actually started, so whatever that intent
        // carries reaches the launcher that then opens main.
        Robolectric.buildActivity(LauncherActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        assertEquals(EasyCoachMainActivity.class, startNext().getClass());
    }

    @Test
    public void stepFourOfflineOffersRetry() throws Exception {
        launchWizard();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be given back before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        toLastStep("Offline Juniors");

        View root = page(SignUpLoadingFragment.class);
        assertTrue(texts(root).contains("Creating your club"));
        View retry = root.findViewById(R.id.signupLoadingRetryButton);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Retry", ((TextView) retry).getText().toString());
        assertEquals(mActivity.getString(R.string.dialog_network_no_connection_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A result of 0 from findClubId means no club of that name reached the server.
        assertEquals(0, sServer.getStore().findClubId("Offline Juniors"));

        shadowOf(cm).setActiveNetworkInfo(online);
        click(root, R.id.signupLoadingRetryButton);
        // Retry hides itself while creation runs again.
        assertEquals(View.GONE, retry.getVisibility());
        runServices();
        assertNotEquals(0, sServer.getStore().findClubId("Offline Juniors"));
        assertNotEquals(0, PrefUtils.loadSelectedClub());
    }
}
