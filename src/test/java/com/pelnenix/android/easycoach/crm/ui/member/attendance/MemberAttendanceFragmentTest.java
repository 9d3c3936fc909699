/*
 * Tests a member's Attendance tab in a club marked paid on the server. It reuses the
 * MemberFragmentTest helpers, so openJuniors runs first and sets the club they read. The club apps
 * are then downloaded again so the device sees the paid state before Ann's screen opens. The
 * expected workout count is computed from the server's stored entries and compared with the
 * "attended/total" text the summary shows.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.widget.ListView;

import com.google.gson.JsonElement;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import standin.PaidClubs;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.athlete;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.open;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.tab;
import static org.junit.Assert.assertTrue;

/** A member's attendance summary by month, in a paid club. */
public class MemberAttendanceFragmentTest extends AppTestCase {

    @Test
    public void paidClubShowsTheMonthsWorkoutsOfTheMember() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        // Marks the club paid on the server, then downloads the club apps so the device learns it
        // before the tab is opened.
        PaidClubs.markClubPaid(sServer.getStore(), clubApiId());
        ClubService.downloadClubApps(app(), PrefUtils.loadSelectedClub());
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Attendance");

        // Opening the tab must request the overall attendance summary.
        assertTrue(sServer.getRequests().contains("GET club/" + clubApiId() + "/crm/members/attendance/overallSummary"));
        int workouts = 0;
        // YearMonth.toString gives yyyy-MM, so an entry counts when its starts_at begins with the
        // current year and month; entries from other months are left out.
        for (JsonElement entry : sServer.getStore().describeClub(clubApiId()).getAsJsonArray("entries")) {
            if (entry.getAsJsonObject().get("starts_at").getAsString().startsWith(YearMonth.now().toString())) workouts++;
        }
        List<String> shown = texts(ann.getContentFragment().getView());
        // The month heading uses the English full month name and the year, formatted with the same
        // pattern.
        assertTrue(shown.toString(), shown.contains(YearMonth.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))));
        // Ann attended none of the month's workouts, so the expected text is "0/" followed by the
        // server count, e.g. "0/3".
        assertTrue(shown.toString(), shown.contains("0/" + workouts));
        // each workout's row is titled by its activity and group
        ListView rows = ann.getContentFragment().requireView().findViewById(R.id.memberAttendanceReportList);
        // The adapter's positions include header views, so position getHeaderViewsCount() is the
        // first workout row.
        List<String> row = texts(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows));
        assertTrue(row.toString(), row.contains("Aerobics - Juniors"));
    }
}
