/*
 * Follows the attendance report opened from Home's button, for the club prepared by
 * MemberFragmentTest's openJuniors. openReport can mark the club paid and download its apps before
 * pressing the button, so the same report is tested with and without premium. shown returns
 * whichever fragment currently fills the main container. For a paid club, a member row opens that
 * member's attendance, and the group's attendance button opens a grid checked against this month's
 * entries on the server. For an unpaid club, the member row starts the premium tutorial activity
 * instead.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.crm.ui.group.attendance.GroupAttendanceFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.attendance.MemberAttendanceFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import standin.PaidClubs;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The attendance report from Home's shortcut, leading to a member's attendance summary and the group's attendance grid. */
public class AttendanceReportFragmentTest extends AppTestCase {

    /**
     * Static because openReport and shown are static. It is set by openReport before shown can
     * read it.
     */
    private static EasyCoachMainActivity sMain;

    private static ExpandableListView openReport(boolean paid) throws Exception {
        sMain = openJuniors();
        if (paid) {
            PaidClubs.markClubPaid(sServer.getStore(), clubApiId());
            // Downloading the apps after the server-side mark brings the paid state into the local
            // data before the report opens.
            ClubService.downloadClubApps(app(), PrefUtils.loadSelectedClub());
        }
        sMain.findViewById(R.id.homeAttendanceReportButton).performClick();
        idle();
        return shown().getView().findViewById(R.id.attendanceReportMembersList);
    }

    private static Fragment shown() {
        // Looks the fragment up by container id each time, so after every navigation it returns
        // the screen now shown.
        return sMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void memberTappedOpensTheirAttendanceGroupTappedOpensTheGrid() throws Exception {
        ExpandableListView list = openReport(true);
        assertTrue(texts(list).containsAll(Arrays.asList("Juniors", "Ann Athlete", "Bob Runner")));

        // In the expandable list's flat positions, 0 is the group header, so 1 is the first member
        // under it.
        list.performItemClick(null, 1, 0);
        idle();
        assertTrue(((MemberFragment) shown()).getContentFragment() instanceof MemberAttendanceFragment);
        assertEquals("Ann Athlete", ((MemberFragment) shown()).getMember().getName());
        // Going back leaves the member screen. The next step presses the group's attendance button
        // on the screen shown after that.
        sMain.onBackPressed();
        idle();

        shown().getView().findViewById(R.id.groupViewAttendanceReportButton).performClick();
        idle();
        GroupAttendanceFragment grid = (GroupAttendanceFragment) ((GroupFragment) shown()).getContentFragment();
        // The group's members against the days of this month's workouts, as the stand-in holds them.
        long groupApiId = ((GroupFragment) shown()).getGroup().getApiId();
        // The grid must have fetched the group's attendance from the server for this club and
        // group.
        assertTrue(sServer.getRequests().contains("GET club/" + clubApiId() + "/crm/groups/" + groupApiId + "/attendance"));
        List<String> cells = texts(grid.getView());
        // The expected month heading uses the same pattern with Locale.ENGLISH, so it does not
        // depend on the JVM's default locale.
        assertTrue(cells.containsAll(Arrays.asList(YearMonth.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)),
                "Ann Athlete", "Bob Runner", "Attended", "Planned")));
        for (JsonElement entry : sServer.getStore().describeClub(clubApiId()).getAsJsonArray("entries")) {
            String day = entry.getAsJsonObject().get("starts_at").getAsString();
            // YearMonth's text is the year-month prefix, which keeps only this month's entries. In
            // a year-month-day value, index 8 onward is the day of the month, which must appear as
            // a grid column.
            if (day.startsWith(YearMonth.now().toString())) assertTrue(day, cells.contains(day.substring(8)));
        }
    }

    @Test
    public void unpaidClubListsTheMembersButTheirAttendanceNeedsPremium() throws Exception {
        ExpandableListView list = openReport(false);
        list.performItemClick(null, 1, 0);
        idle();
        // Without premium, tapping the member starts the tutorial activity instead of opening the
        // member's attendance.
        assertEquals(NotPremiumTutorialActivity.class.getName(),
                shadowOf(sMain).getNextStartedActivity().getComponent().getClassName());
    }
}
