/*
 * Opens the season plans dialog from the calendar tab's menu and checks adding a schedule through
 * the group schedule editor. openSeasonPlans reuses mMain if a test already opened the main
 * screen, selects tab 1 and returns the dialog's decor view. addSchedule taps the add button and
 * returns the editor's decor view. Assertions check the server's group JSON, the local period
 * calendars and the texts still shown in the plans dialog.
 */
package com.pelnenix.android.easycoach.calendar.ui.schedule;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.ui.group.schedule.GroupScheduleEditFragment;
import com.pelnenix.android.easycoach.db.daos.GroupCoachLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupPeriodCalendarDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.library.data.DateRange;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Season plans from the calendar's "+" menu, with the group schedule editor for a new schedule. */
public class CalendarScheduleDialogFragmentTest extends AppTestCase {

    private FragmentActivity mMain;

    private View openSeasonPlans() throws Exception {
        // Opening lazily lets listsOnlyGroupsTheUserCoaches change coach links after the main
        // screen is up but before the plans dialog reads them.
        if (mMain == null) {
            mMain = openMain();
        }
        ((TabLayout) mMain.findViewById(R.id.mainTabs)).getTabAt(1).select();
        idle();
        shadowOf(mMain).clickMenuItem(R.id.menu_calendar_season_plans);
        idle();
        return findFragment(mMain.getSupportFragmentManager(), CalendarScheduleDialogFragment.class)
                .getDialog().getWindow().getDecorView();
    }

    private View addSchedule(View plans) {
        plans.findViewById(R.id.calendarScheduleAddButton).performClick();
        idle();
        return findFragment(mMain.getSupportFragmentManager(), GroupScheduleEditFragment.class)
                .getDialog().getWindow().getDecorView();
    }

    private static JsonObject serverGroup(Club club) {
        // Takes the first group the server stores for the club; every test here relies on it being
        // the signed-up Juniors group.
        return sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("groups").get(0).getAsJsonObject();
    }

    private static long groupId(Club club) {
        // Maps the server's group id to the local row id through GroupDAO.
        return new GroupDAO().loadId(serverGroup(club).get("id").getAsLong());
    }

    @Test
    public void addsAScheduleWithAWednesdaySession() throws Exception {
        Club club = signUpClub("Juniors");
        View plans = openSeasonPlans();
        assertTrue(texts(plans).contains("18:00 - 19:30 Aerobics"));
        assertTrue(texts(plans).contains("Thu"));

        View editor = addSchedule(plans);
        assertTrue(texts(editor).contains("Add schedule"));
        // The tag day_container:3 picks the row whose session is later asserted with day-of-week 3
        // (Wednesday); its add button inserts an 18:00 - 19:00 session.
        editor.findViewWithTag("day_container:3").findViewById(R.id.periodCalendarEditViewContainerAddButton).performClick();
        idle();
        assertTrue(texts(editor).contains("18:00 - 19:00"));
        editor.findViewById(R.id.saveButton).performClick();
        idle();

        JsonArray schedules = serverGroup(club).getAsJsonArray("schedules");
        // Two schedules are expected: the existing one and the new one at index 1.
        assertEquals(2, schedules.size());
        JsonObject added = schedules.get(1).getAsJsonObject().getAsJsonArray("calendars").get(0).getAsJsonObject();
        assertEquals("18:00", added.get("start_time").getAsString());
        assertEquals(3, LocalDate.parse(added.get("starts_at").getAsString()).getDayOfWeek());
        // The count is read from the local DAO for the current week, so the save must have reached
        // the local store as well as the server.
        assertEquals(2, new GroupPeriodCalendarDAO().loadForGroup(groupId(club), DateRange.currentWeek()).size());
        // Saving closes the editor, and the plans view, still open, now lists Wed.
        assertNull(findFragment(mMain.getSupportFragmentManager(), GroupScheduleEditFragment.class));
        assertTrue(texts(plans).contains("Wed"));
    }

    @Test
    public void aScheduleWithoutSessionsIsNotSaved() throws Exception {
        signUpClub("Juniors");
        View editor = addSchedule(openSeasonPlans());
        // The request count taken before saving lets the test prove the rejected save sent
        // nothing.
        int requests = sServer.getRequests().size();
        editor.findViewById(R.id.saveButton).performClick();
        idle();

        assertEquals("Please add at least one training time", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, sServer.getRequests().size());
    }

    @Test
    public void listsOnlyGroupsTheUserCoaches() throws Exception {
        Club club = signUpClub("Juniors");
        mMain = openMain();
        // Deleting the group's coach links before the dialog opens hides both the group's session
        // and the add button.
        new GroupCoachLinkDAO().delete(groupId(club));
        View plans = openSeasonPlans();

        assertFalse(texts(plans).contains("18:00 - 19:30 Aerobics"));
        assertEquals(View.GONE, plans.findViewById(R.id.calendarScheduleAddButton).getVisibility());
    }
}
