/*
 * Group row with an attendance report button: a click on the button reports the row's stored list
 * position to the registered listener, and groups flagged not premium get the red half-size notice
 * under their name. The lookup happens after the SimpleGroupView constructor has inflated
 * group_view_attendance_report.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;

/**
 * Class that is the same as {@link SimpleGroupView} and has one button "Attendance report" view on the right side
 * This views also supports click
 */
public class GroupAttendanceReportView extends SimpleGroupView {
    protected Button mProfileButton;
    private OnGroupAttendanceReportSelectedListener mListener;

    public GroupAttendanceReportView(Context context) {
        super(context);
        initViews();
    }

    public GroupAttendanceReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupAttendanceReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The button is dereferenced without a check, so the layout returned by getLayoutRes must
     * contain groupViewAttendanceReportButton.
     */
    private void initViews() {
        mProfileButton = findViewById(R.id.groupViewAttendanceReportButton);
        mProfileButton.setOnClickListener(view -> handleProfileButtonClick());
    }

    /**
     * Called through SimpleGroupView.onGroupSet on every setGroup, so the name text is rebuilt
     * whenever the group is rebound.
     */
    @Override
    void initName(Group group) {
        if (group.isNotPremium()) {
            super.initNameWithPremiumCheck(group);
        } else {
            super.initName(group);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.group_view_attendance_report;
    }

    public void setOnGroupAttendanceReportSelectedListener(OnGroupAttendanceReportSelectedListener listener) {
        this.mListener = listener;
    }

    /**
     * Without a listener the click is dropped; the position is 0 until setListPosition is called.
     */
    void handleProfileButtonClick() {
        if (mListener != null) {
            mListener.onGroupAttendanceReportSelected(getListPosition());
        }
    }

    public interface OnGroupAttendanceReportSelectedListener {
        void onGroupAttendanceReportSelected(int listPosition);
    }
}
