/*
 * Robolectric tests of the Calendar tab of the main screen. Each signs up a club with signUpClub
 * and launches the app through openCalendarTab. They browse the list, week and day views and the
 * month date picker, save filters for one club only, add a workout from the menu and upload it,
 * and tap an empty cell of the week grid to start a new event. PrefUtils is read back to check
 * what the screen saved, and sServer's request log to check what reached the server. calendar()
 * walks the fragment tree to find the tab's fragment, and view() and dateLabel() read from it
 * afresh on each call.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.calendar.ui.CalendarDayLayout;
import com.pelnenix.android.easycoach.calendar.ui.createnew.event.CreateNewEventActivity;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.calendar.ui.filters.CalendarFiltersContainerDialogFragment;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Calendar tab of the main screen. */
public class CalendarFragmentTest extends AppTestCase {

    /**
     * The main activity each test opens; view() and dateLabel() read through it, so it must be set
     * before they are called.
     */
    private EasyCoachMainActivity mMain;

    /** Launches the app for a signed-up coach and switches to the Calendar tab, as a user does. */
    public static EasyCoachMainActivity openCalendarTab() throws Exception {
        // The launcher is built and set up first, and the main activity is taken from what it
        // starts next.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        EasyCoachMainActivity main = startNext();
        runServices();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(1).select();
        idle();
        return main;
    }

    public static CalendarFragment calendar(EasyCoachMainActivity main) {
        // Only one level is searched, the children of each top-level fragment; a calendar anywhere
        // else ends in the AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof CalendarFragment) return (CalendarFragment) c;
            }
        }
        throw new AssertionError("no calendar");
    }

    /**
     * Looks the calendar fragment up again on every call instead of keeping a reference to it.
     */
    private View view(int id) {
        return calendar(mMain).getView().findViewById(id);
    }

    private String dateLabel() {
        return ((Button) view(R.id.calendarHeaderDateButton)).getText().toString();
    }

    /**
     * Calls the popup's listener with the item, as a tap would, then idles.
     */
    private static void choose(PopupMenu popup, int itemId) {
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Returns the first fragment of the given type in the host's parent manager, or fails with a
     * message naming the type.
     */
    private static <T extends Fragment> T shown(Fragment host, Class<T> type) {
        for (Fragment f : host.getParentFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    @Test
    public void browsesDownloadedMonthsInListWeekAndDayViews() throws Exception {
        Club club = signUpClub("Juniors");
        mMain = openCalendarTab();
        LocalDate today = LocalDate.now();

        // The list of the next 30 days shows the workouts the stand-in made from the wizard's schedule.
        assertTrue(sServer.getRequests().contains("GET club/" + club.getApiId() + "/crm/calendar"));
        assertTrue(texts(calendar(mMain).getView()).contains("Juniors - Aerobics"));
        assertTrue(texts(calendar(mMain).getView()).containsAll(List.of("Previous", "Next", "View", "Schedule")));
        ListView list = (ListView) view(R.id.calendarListView);
        // The row count before Load more, which must grow after it.
        int shown = list.getAdapter().getCount();
        view(R.id.calendarListLoadMoreButton).performClick();
        idle();
        assertTrue(list.getAdapter().getCount() > shown);

        // Week view, then the next and previous weeks.
        view(R.id.calendarHeaderDateRangeButton).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_calendar_date_range_week);
        assertEquals(View.VISIBLE, view(R.id.calendarLayout).getVisibility());
        // Joda's day of week 1 is Monday; the week label opens with its day of month and a space,
        // so a Monday the 3rd gives "3 ".
        LocalDate monday = today.withDayOfWeek(1);
        assertTrue(dateLabel(), dateLabel().startsWith(monday.getDayOfMonth() + " "));
        view(R.id.calendarHeaderNextDateButton).performClick();
        idle();
        // toString("d") is the day of month without a leading zero, matching the start of the
        // label.
        assertTrue(dateLabel(), dateLabel().startsWith(monday.plusWeeks(1).toString("d")));
        view(R.id.calendarHeaderPreviousDateButton).performClick();
        // Two steps back from next week land on the week before this one.
        view(R.id.calendarHeaderPreviousDateButton).performClick();
        idle();
        assertTrue(dateLabel(), dateLabel().startsWith(monday.minusWeeks(1).toString("d")));
        // The saved state now gives a range of 7 days for week view.
        assertEquals(7, PrefUtils.loadCalendarSavedState().getDateRange(30, 30));

        // The date picker jumps to the week of the picked day.
        view(R.id.calendarHeaderDateButton).performClick();
        idle();
        // Every month has a 28th, so this date always exists.
        LocalDate picked = today.withDayOfMonth(28);
        ViewPager months = all(calendar(mMain).mDatePicker, ViewPager.class).get(0);
        for (int i = 0; i < months.getChildCount(); i++) {
            // Neighbouring month pages are children of the pager too and may show a 28; only the
            // page whose left edge equals the scroll offset is the one on screen.
            if (months.getChildAt(i).getLeft() != months.getScrollX()) continue;
            for (CheckedTextView day : all(months.getChildAt(i), CheckedTextView.class)) {
                if (day.getText().toString().equals("28")) day.performClick();
            }
        }
        idle();
        // The header jumps to the Monday of the picked day's week.
        assertTrue(dateLabel(), dateLabel().startsWith(picked.withDayOfWeek(1).toString("d")));

        // Day view from the menu.
        shadowOf(mMain).clickMenuItem(R.id.menu_calendar_date_range_day);
        idle();
        // Day view saves a range of 1.
        assertEquals(1, PrefUtils.loadCalendarSavedState().getDateRange(30, 30));

        // The saved range opens the next start in day view.
        EasyCoachMainActivity again = openCalendarTab();
        assertEquals(View.VISIBLE, calendar(again).getView().findViewById(R.id.calendarLayout).getVisibility());
    }

    @Test
    public void filtersAreSavedPerClubAndHideOtherTypes() throws Exception {
        Club club = signUpClub("Juniors");
        mMain = openCalendarTab();
        view(R.id.calendarHeaderFilterButton).performClick();
        idle();
        CalendarFiltersContainerDialogFragment dialog = (CalendarFiltersContainerDialogFragment)
                calendar(mMain).getParentFragmentManager().findFragmentByTag("CalendarFiltersContainerDialogFragment");
        assertNotNull(dialog);
        // The pages are taken in the order types, groups, coaches.
        List<Fragment> pages = dialog.getChildFragmentManager().getFragments();
        ListView types = pages.get(0).getView().findViewById(R.id.calendarFilterListView);
        ListView groups = pages.get(1).getView().findViewById(R.id.calendarFilterListView);
        ListView coaches = pages.get(2).getView().findViewById(R.id.calendarFilterListView);
        assertEquals("Juniors", texts(groups).get(0));
        assertEquals("Carl Coach", texts(coaches).get(0));
        // Type row 1 is the one saved as "events".
        types.setItemChecked(1, true);
        groups.setItemChecked(0, true);
        coaches.setItemChecked(0, true);
        dialog.getView().findViewById(R.id.saveButton).performClick();
        idle();

        CalendarFilter.CalendarFilterItem filter = PrefUtils.loadCalendarFilter(club.getId());
        assertEquals(List.of("events"), filter.getIncludedTypes());
        assertEquals(List.of(new GroupDAO().loadList(club.getId(), false).get(0).getId()), filter.getIncludedGroups());
        assertEquals(1, filter.getIncludedManagers().size());
        // No filter is stored under another club's id.
        assertEquals(null, PrefUtils.loadCalendarFilter(club.getId() + 1));
        assertEquals("Filter: on", ((Button) view(R.id.calendarHeaderFilterButton)).getText().toString());
        // With only events included, the group's workout is no longer listed.
        assertFalse(texts(calendar(mMain).getView()).contains("Juniors - Aerobics"));
    }

    @Test
    public void newWorkoutPicksActivityOpensDetailsAndUploads() throws Exception {
        Club club = signUpClub("Juniors");
        mMain = openCalendarTab();
        shadowOf(mMain).clickMenuItem(R.id.menu_calendar_add_workout);
        idle();
        // One coached group and its one activity: both pickers choose by themselves, and the new
        // workout opens on its details.
        GroupWorkoutFragment workout = (GroupWorkoutFragment) mMain.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        assertNotNull(workout);
        assertTrue(texts(workout.getView()).containsAll(List.of("Details", "Aerobics", "1:00 h")));
        // It is saved as pending: the sync the main screen starts on its next resume uploads it.
        SyncService.start(app());
        runServices();
        assertTrue(sServer.getRequests().contains("POST club/" + club.getApiId() + "/crm/calendar/trainings"));
    }

    @Test
    public void emptyCellOffersNewEntriesAtItsTime() throws Exception {
        signUpClub("Juniors");
        mMain = openCalendarTab();
        view(R.id.calendarHeaderDateRangeButton).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_calendar_date_range_week);
        // The first day column of the grid (the all-day strip above it is a day layout too).
        CalendarDayLayout day = null;
        for (CalendarDayLayout d : all(view(R.id.calendarLayout), CalendarDayLayout.class)) {
            // The exact-class check skips subclasses, and day == null keeps the first match.
            if (day == null && d.getClass() == CalendarDayLayout.class) day = d;
        }
        long t = SystemClock.uptimeMillis();
        // y is 10 whole slices of height/24 (integer division) plus 2 px; for example, a height of
        // 2400 gives 100 * 10 + 2 = 1002, just inside the eleventh slice.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, day.getHeight() / 24 * 10 + 2, 0));
        // An up event at the same point 50 ms after the down completes the tap.
        day.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, day.getHeight() / 24 * 10 + 2, 0));
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The cell's popup offers three items.
        assertEquals(3, popup.getMenu().size());
        choose(popup, R.id.menu_calendar_add_event);
        CreateNewEventActivity create = startNext();
        // The first column is this week's Monday, and the new event is given its ISO date.
        assertEquals(LocalDate.now().withDayOfWeek(1).toString(), create.getIntent().getStringExtra("date_time"));
    }

    /**
     * Depth first: the root is added before its children, which are visited in index order; a view
     * that is not a ViewGroup yields at most itself.
     */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }


}
