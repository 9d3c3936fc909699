/*
 * Supplies MemberAttendanceReportView rows for a list of SummaryReport items. createView builds
 * each row with the adapter's FragmentManager, and bindData passes the report to the row. Callers
 * set the empty state explicitly, and it does not follow the number of items.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.data.SummaryReport;

import java.util.List;

public class MemberAttendanceReportAdapter extends ListArrayAdapter<SummaryReport, MemberAttendanceReportView> {

	private boolean mIsEmpty;
	private FragmentManager fragmentManager;

	public MemberAttendanceReportAdapter(Context context, List<SummaryReport> items, FragmentManager fragmentManager) {
		super(context, items);
		this.fragmentManager = fragmentManager;
	}

	/**
	 * The list is notified only when the flag actually changes.
	 */
	public void setEmpty(boolean isEmpty) {
		if(mIsEmpty != isEmpty) {
			mIsEmpty = isEmpty;
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean isEmpty() {
		return mIsEmpty;
	}

	@Override
	public MemberAttendanceReportView createView(Context context) {
		MemberAttendanceReportView view = new MemberAttendanceReportView(context);
		// Each row receives the adapter's FragmentManager directly.
		view.fragmentManager = fragmentManager;
		return view;
	}

	@Override
	public void bindData(SummaryReport item, MemberAttendanceReportView view) {
		view.setMemberAttendance(item);
	}

}
