/*
 * Drives the Home screen's attendance button for two kinds of club. An unpaid club is sent to the
 * not-premium activity. A paid club with a workout scheduled today gets the calendar attendance
 * list: openPaidList builds that list, and tapEntry taps a row chosen by whether its start date is
 * on or before today. Tapping today's workout must open the mark-attendance dialog, while tapping
 * a later one shows an error dialog instead. openPaidList also stores the main activity in mMain,
 * so it must run before any test looks up fragments there.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import android.widget.ListView;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.crm.model.GroupPeriodCalendarModelImpl;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.pickers.CalendarEntryMarkAttendanceDialogFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.PaidClubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mark-attendance list across the calendar, from Home. */
public class CalendarAttendanceFragmentTest extends AppTestCase {

    /**
     * Set only by openPaidList, so it stays null in the unpaid test, which keeps its activity in a
     * local instead.
     */
    private FragmentActivity mMain;

    @Test
    public void unpaidClubGetsTheNotPremiumScreen() throws Exception {
        signUpClub("Juniors");
        FragmentActivity main = openMain();
        main.findViewById(R.id.homeAttendanceButton).performClick();
        idle();

        // The button starts another activity rather than adding a fragment, so the check reads the
        // next started activity from the shadow of the main activity.
        assertEquals(NotPremiumTutorialActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A paid club whose group also trains today at 06:00; the main screen shows its list of attendance. */
    private ListView openPaidList() throws Exception {
        Club club = signUpClub("Juniors");
        LocalDate today = LocalDate.now();
        // The schedule spans one day, from today to today.
        GroupPeriodCalendar schedule = new GroupPeriodCalendar(0L, today, today);
        // A single period today, starting at 06:00 and lasting 3600 seconds, which is why a list
        // row later reads "06:00 - 07:00"; it uses the first activity the provider returns and has
        // the signed-in user, by API id, as its only member.
        schedule.getCalendars().add(new PeriodCalendar(DateUtils.isoDate(today), "06:00", 3600,
                ActivityProvider.getValues().get(0), null, Arrays.asList(new Member(0L, PrefUtils.getUserApiId()))));
        // Takes the first group the user coaches in this club; get(0) throws if the call returns
        // no group.
        long groupId = new GroupModelImpl().loadForClubWhereUserIsCoach(club.getId(), false, false, true).get(0).getId();
        new GroupPeriodCalendarModelImpl().uploadSchedule(club.getId(), groupId, schedule);
        // Marking the club paid changes only the server store; the app learns of it when it
        // downloads the club apps again, which has to happen before the main screen opens.
        PaidClubs.markClubPaid(sServer.getStore(), club.getApiId());
        ClubService.downloadClubApps(app(), club.getId());
        mMain = openMain();
        mMain.findViewById(R.id.homeAttendanceButton).performClick();
        idle();
        // The attendance fragment is searched among the main activity's fragments, and its list
        // view is what the tests read and tap.
        return findFragment(mMain.getSupportFragmentManager(), CalendarAttendanceFragment.class).getView()
                .findViewById(R.id.calendarListView);
    }

    /** Taps the first entry of the list whose start date the rule accepts. */
    private static void tapEntry(ListView list, boolean onOrBeforeToday) {
        // Walks the adapter's items in order, so the first match wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items that are not calendar entries are skipped; the "!" applies to isAfter before
            // "==" compares the result, e.g. a start date of today gives isAfter false, then true,
            // which matches when onOrBeforeToday is true.
            if (item instanceof CalendarEntry
                    && !((CalendarEntry) item).getStartDate().isAfter(LocalDate.now()) == onOrBeforeToday) {
                // Clicks with no view, passing the adapter's own id for that position.
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached when no entry fits the rule, for example when the list holds no workout after
        // today.
        throw new AssertionError("no such entry");
    }

    @Test
    public void todaysWorkoutOpensTheMarkAttendanceDialog() throws Exception {
        ListView list = openPaidList();
        // The row text comes from the 06:00 start plus the 3600-second length.
        assertTrue(texts(list).contains("06:00 - 07:00"));
        tapEntry(list, true);

        // The dialog is looked up as a fragment, but its text is read from its window's decor
        // view, where the dialog's content is drawn.
        CalendarEntryMarkAttendanceDialogFragment dialog = findFragment(mMain.getSupportFragmentManager(),
                CalendarEntryMarkAttendanceDialogFragment.class);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("Mark all as present"));
    }

    @Test
    public void aFutureWorkoutCannotTakeAttendanceYet() throws Exception {
        // Taps the first entry starting after today.
        tapEntry(openPaidList(), false);

        // The refusal is shown as a plain dialog, so it is read through ShadowDialog rather than
        // as a fragment.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(texts(error.getWindow().getDecorView()).contains("Not started yet"));
        // The refusal must also keep the mark-attendance dialog fragment from being added.
        assertNull(findFragment(mMain.getSupportFragmentManager(), CalendarEntryMarkAttendanceDialogFragment.class));
    }
}
