/*
 * Adapts CrmMembersAdapter to the attendance report by supplying its own header and row views.
 * Group headers are GroupAttendanceReportViews that report taps to the listener given by the
 * fragment. Member rows are SimpleMemberViews with fixed left and right padding.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.content.Context;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.ui.main.CrmMembersAdapter;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.GroupAttendanceReportView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;
import com.pelnenix.android.easycoach.views.member.SimpleMemberView;

import java.util.List;

public class AttendanceReportMembersAdapter extends CrmMembersAdapter {

    private GroupAttendanceReportView.OnGroupAttendanceReportSelectedListener mListener;

    private int mMemberViewPaddingLeft;
    private int mMemberViewPaddingRight;

    public AttendanceReportMembersAdapter(Context context, List<Group> groups, boolean portraitOrientation, GroupAttendanceReportView.OnGroupAttendanceReportSelectedListener listener) {
        // Null goes to the base class as its last argument; the listener is kept here and attached
        // to each header in createGroupView.
        super(context, groups, portraitOrientation, null);
        mListener = listener;

        // Both dimensions are resolved once here, so every child view reuses the same pixel
        // values.
        mMemberViewPaddingLeft = Res.dimen(R.dimen.crm_padding_left);
        mMemberViewPaddingRight = Res.dimen(R.dimen.content_padding_right);
    }

    @Override
    public AbsGroupView createGroupView(Context context) {
        GroupAttendanceReportView groupAttendanceReportView = new GroupAttendanceReportView(context);
        // Every header shares the same listener, which receives the tapped group's position.
        groupAttendanceReportView.setOnGroupAttendanceReportSelectedListener(mListener);

        return groupAttendanceReportView;
    }

    @Override
    public AbsMemberView createChildView(Context context) {
        SimpleMemberView simpleMemberView = new SimpleMemberView(context);
        // Padding is set in pixels on both sides, from the dimensions read in the constructor.
        ViewUtils.setPaddingLeftPx(simpleMemberView, mMemberViewPaddingLeft);
        ViewUtils.setPaddingRightPx(simpleMemberView, mMemberViewPaddingRight);

        return simpleMemberView;
    }
}
