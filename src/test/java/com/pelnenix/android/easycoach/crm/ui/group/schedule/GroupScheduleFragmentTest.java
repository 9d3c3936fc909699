/*
 * Tests a group's Schedule tab, from the season plans dialog it opens to the schedule editor
 * reached through Manage. openSeasonPlans signs up a club, opens the main screen, opens the group
 * through openGroup and taps the schedule edit menu item. manage answers the question about the
 * running schedule, and editAnyway picks the negative button to reach the editor. Each test then
 * saves or removes and checks the server's schedules, the local period calendars for the current
 * week and the texts in the group schedule container.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.schedule.CalendarScheduleDialogFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.GroupCoachLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupPeriodCalendarDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.views.NavigationView;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's schedule tab, its season plans and the schedule editor. */
public class GroupScheduleFragmentTest extends AppTestCase {

    private Club mClub;
    private FragmentActivity mMain;

    /**
     * Takes the first group the server stores for the club, which the tests treat as the signed-up
     * Juniors group.
     */
    private JsonObject serverGroup() {
        return sServer.getStore().describeClub(mClub.getApiId()).getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    private long groupId() {
        return new GroupDAO().loadId(serverGroup().get("id").getAsLong());
    }

    /** Opens the group as the members list does, then taps the navigation item with the label. */
    private NavigationView openGroup(String tab) throws Exception {
        // Posting BusEventGroupSelected on the default bus opens the group; idle lets the
        // subscriber act before the navigation view is looked up.
        EventBus.getDefault().post(new BusEvents.BusEventGroupSelected(new GroupDAO().loadById(groupId())));
        idle();
        NavigationView navigation = mMain.findViewById(R.id.containerNavigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            MenuItem item = navigation.getMenu().getItem(i);
            // contentEquals compares against the title as a CharSequence. Every matching item is
            // triggered, using its real item id.
            if (tab.contentEquals(item.getTitle())) {
                navigation.getMenu().performIdentifierAction(item.getItemId(), 0);
                idle();
            }
        }
        // The navigation is returned even when no item matched, so
        // onlyCoachesOfTheGroupHaveTheScheduleTab can inspect a menu that lacks Schedule.
        return navigation;
    }

    /** Schedule tab → "Add schedule" menu → the season plans of this group. */
    private View openSeasonPlans() throws Exception {
        mClub = signUpClub("Juniors");
        mMain = openMain();
        openGroup("Schedule");
        // The existing 18:00 - 19:30 Aerobics session must show first, which proves the tab loaded
        // the schedule.
        assertTrue(texts(mMain.findViewById(R.id.groupScheduleContainer)).contains("18:00 - 19:30 Aerobics"));
        shadowOf(mMain).clickMenuItem(R.id.menu_group_schedule_edit);
        idle();
        return findFragment(mMain.getSupportFragmentManager(), CalendarScheduleDialogFragment.class)
                .getDialog().getWindow().getDecorView();
    }

    /** "Manage" on the running schedule; answers the "already started" question with the button. */
    private void manage(View plans, int button) {
        plans.findViewById(R.id.groupScheduleEditButton).performClick();
        idle();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button, Finish today, leads to ending the schedule; BUTTON_NEGATIVE leads
        // on to the editor instead.
        assertEquals("Finish today", question.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        question.getButton(button).performClick();
        idle();
    }

    private View editAnyway() throws Exception {
        manage(openSeasonPlans(), DialogInterface.BUTTON_NEGATIVE);
        View editor = findFragment(mMain.getSupportFragmentManager(), GroupScheduleEditFragment.class)
                .getDialog().getWindow().getDecorView();
        assertTrue(texts(editor).contains("Edit schedule"));
        return editor;
    }

    private JsonArray serverSchedules() {
        return serverGroup().getAsJsonArray("schedules");
    }

    @Test
    public void endsARunningScheduleToday() throws Exception {
        manage(openSeasonPlans(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog finish = (AlertDialog) ShadowDialog.getLatestDialog();
        // A second confirmation follows; accepting it sets ends_at to today's ISO date, both on
        // the server and locally.
        finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        String today = DateUtils.isoDate(LocalDate.now());
        assertEquals(today, serverSchedules().get(0).getAsJsonObject().get("ends_at").getAsString());
        assertEquals(today, new GroupPeriodCalendarDAO().loadForGroup(groupId(), DateRange.currentWeek()).get(0).getEndsAt());
    }

    @Test
    public void editsTheSessionsOfASchedule() throws Exception {
        View editor = editAnyway();
        // day_container:5 is the Friday row, matching getDayOfWeek 5 below; the first session in
        // day_container:1, Monday, is then deleted.
        editor.findViewWithTag("day_container:5").findViewById(R.id.periodCalendarEditViewContainerAddButton).performClick();
        ViewGroup monday = editor.findViewWithTag("day_container:1").findViewById(R.id.periodCalendarEditViewContainer);
        monday.getChildAt(0).findViewById(R.id.periodCalendarEditDeleteButton).performClick();
        editor.findViewById(R.id.saveButton).performClick();
        idle();

        // Two calendars remain in this order: Thursday (4) and the new Friday (5); the Monday one
        // is gone.
        JsonArray calendars = serverSchedules().get(0).getAsJsonObject().getAsJsonArray("calendars");
        assertEquals(2, calendars.size());
        assertEquals(4, LocalDate.parse(calendars.get(0).getAsJsonObject().get("starts_at").getAsString()).getDayOfWeek());
        assertEquals(5, LocalDate.parse(calendars.get(1).getAsJsonObject().get("starts_at").getAsString()).getDayOfWeek());
        assertTrue(texts(mMain.findViewById(R.id.groupScheduleContainer)).contains("Fri"));
        assertFalse(texts(mMain.findViewById(R.id.groupScheduleContainer)).contains("Mon"));
    }

    @Test
    public void deletesASchedule() throws Exception {
        View editor = editAnyway();
        editor.findViewById(R.id.groupScheduleEditRemoveButton).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, serverSchedules().size());
        assertTrue(new GroupPeriodCalendarDAO().loadForGroup(groupId(), DateRange.currentWeek()).isEmpty());
        assertTrue(texts(mMain.findViewById(R.id.groupScheduleContainer)).contains("No schedule yet"));
    }

    @Test
    public void offlineTheEditorUploadsNothing() throws Exception {
        View editor = editAnyway();
        int requests = sServer.getRequests().size();
        // With the active network cleared before Save, the editor shows No internet connection,
        // and both the request count and the server's two calendars stay unchanged.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor.findViewById(R.id.saveButton).performClick();
        idle();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No internet connection"));
        assertEquals(requests, sServer.getRequests().size());
        assertEquals(2, serverSchedules().get(0).getAsJsonObject().getAsJsonArray("calendars").size());
    }

    @Test
    public void onlyCoachesOfTheGroupHaveTheScheduleTab() throws Exception {
        mClub = signUpClub("Juniors");
        mMain = openMain();
        // Deleting the coach links before opening the group leaves the navigation without
        // Schedule, while Profile stays first.
        new GroupCoachLinkDAO().delete(groupId());
        NavigationView navigation = openGroup("Schedule");

        assertEquals("Profile", navigation.getMenu().getItem(0).getTitle().toString());
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            assertFalse("Schedule".contentEquals(navigation.getMenu().getItem(i).getTitle()));
        }
    }
}
