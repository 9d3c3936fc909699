/*
 * A member row for attendance that uses the member_view_attendance layout and keeps references to
 * its present, excused, unexcused, comment, late and sickness icons. Every constructor blocks
 * focus for descendants before looking those icons up, so the row itself rather than any icon
 * takes focus.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;

public class MemberAttendanceView extends SimpleAttendanceMemberView {

    protected View mPresentView;
    protected View mExcusedView;
    protected View mUnexcusedView;
    protected View mCommentView;
    protected View mLateView;
    protected View mSicknessView;
    public FragmentManager fragmentManager;

    public MemberAttendanceView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
    }

    public MemberAttendanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
    }

    public MemberAttendanceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
    }

    /**
     * Only stores the icon references; their visibility and state are not set anywhere in this
     * class.
     */
    private void initViews() {
        mPresentView = findViewById(R.id.presentViewIcon);
        mExcusedView = findViewById(R.id.excusedAbsenceViewIcon);
        mUnexcusedView = findViewById(R.id.unexcusedAbsenceViewIcon);
        mCommentView = findViewById(R.id.commentViewIcon);
        mLateView = findViewById(R.id.lateViewIcon);
        mSicknessView = findViewById(R.id.sicknessViewIcon);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_attendance;
    }
}
