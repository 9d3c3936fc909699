/*
 * Shows one attendance row per MemberInfo, using a fresh MemberAttendanceView from createView for
 * each row. Binding gives every row its member, its attendance record, the listener from the
 * constructor and the fragment manager. The position-aware overload also stores the row's list
 * index. setAttendanceEnabled keeps a flag and refreshes the list only when that flag changes.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.views.member.AbsAttendanceMemberView;
import com.pelnenix.android.easycoach.views.member.MemberAttendanceView;

import java.util.List;

public class CalendarParticipantAdapter extends ListArrayAdapter<MemberInfo, MemberAttendanceView> {

	private static final String TAG = "Participant adapter ";
	
	private boolean mIsMarkingEnabled;
	private boolean mIsAttendanceEnabled;
	public FragmentManager mFragmentManager;

	private AbsAttendanceMemberView.AttendanceListener attendanceListener;
	
	public CalendarParticipantAdapter(Context context, List<MemberInfo> members, boolean isMarkingEnabled, boolean isAttendanceEnabled, FragmentManager fragmentManager, AbsAttendanceMemberView.AttendanceListener attendanceListener) {
		super(context, members);
		mIsMarkingEnabled = isMarkingEnabled;
		mIsAttendanceEnabled = isAttendanceEnabled;
		mFragmentManager = fragmentManager;
		this.attendanceListener = attendanceListener;
	}

	/**
	 * Same as the full constructor, but with marking turned off.
	 */
	public CalendarParticipantAdapter(Context context, List<MemberInfo> members, boolean isAttendanceEnabled, FragmentManager fragmentManager, AbsAttendanceMemberView.AttendanceListener attendanceListener) {
		this(context, members, false, isAttendanceEnabled, fragmentManager, attendanceListener);
	}
	
	public void setAttendanceEnabled(boolean isAttendanceEnabled) {
		// A call with the current value does nothing, so there is no needless notifyDataSetChanged
		// and no rebind of every visible row.
		if (mIsAttendanceEnabled != isAttendanceEnabled) {
			mIsAttendanceEnabled = isAttendanceEnabled;
			notifyDataSetChanged();
		}
	}

	@Override
	public MemberAttendanceView createView(Context context) {
		return new MemberAttendanceView(context);
	}

	@Override
	public void bindData(MemberInfo data, MemberAttendanceView view) {

		view.setMember(data.getMember());
		view.setAttendanceMember(data);
		view.setListener(attendanceListener);
		view.setFragmentManager(mFragmentManager);
	}

	@Override
	public void bindData(MemberInfo data, MemberAttendanceView view, int position) {
		// The base binding runs first, and only then is the index stored on the view.
		super.bindData(data, view, position);
		view.setListPosition(position);
	}
}
