/*
 * Displays members as MemberPlusMinusView rows. After the base class binds the member, the row's
 * minus sign is shown or hidden according to edit mode and screen orientation.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersAdapter;
import com.pelnenix.android.easycoach.views.member.MemberPlusMinusView;
import com.pelnenix.android.easycoach.views.member.SimpleMemberView;

import java.util.List;

/**
 * Adapter for a ListView that holds selected members for a calendar event
 */
public class CalendarParticipantSelectedAdapter extends GroupMembersAdapter {

	public CalendarParticipantSelectedAdapter(Context context, List<Member> members) {
		super(context, members, true);
	}

	@Override
	public MemberPlusMinusView createView(Context context) {
		return new MemberPlusMinusView(context);
	}

	@Override
	public void bindData(Member data, SimpleMemberView view) {
		// The cast in the next statement holds because createView only ever produces
		// MemberPlusMinusView.
		super.bindData(data, view);
		((MemberPlusMinusView)view).showMinusSign(isEditMode(), isPortrait());
	}
}
