package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.widget.ExpandableListView;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;

/** J68: the attendance report from Home's shortcut. */
public class AttendanceReportFragmentTest extends AppTestCase {

    @Test
    public void reportListsTheCoachedGroupWithItsMembers() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        main.findViewById(R.id.homeAttendanceReportButton).performClick();
        idle();
        AttendanceReportFragment report = (AttendanceReportFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ExpandableListView list = report.getView().findViewById(R.id.attendanceReportMembersList);
        System.out.println("INV " + list.getExpandableListAdapter().getGroupCount() + texts(report.getView()));
        list.performItemClick(null, 1, 0);
        idle();
        System.out.println("INV1 " + main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) + shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        idle();
        list.performItemClick(null, 0, 0);
        idle();
        System.out.println("INV2 " + main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) + shadowOf(main).getNextStartedActivity());
    }
}
