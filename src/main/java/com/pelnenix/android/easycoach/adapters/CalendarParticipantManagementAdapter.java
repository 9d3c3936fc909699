/*
 * Builds an expandable list of groups and their members in which every row has a plus/minus
 * control. The create methods choose the row classes, and the bind methods cast back to those same
 * classes. Whether the plus sign shows depends on isEditMode, and for member rows on isPortrait as
 * well. The group click listener comes in through the constructor and is attached when each group
 * view is created.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.GroupPlusMinusView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;
import com.pelnenix.android.easycoach.views.member.MemberPlusMinusView;

import java.util.List;

public class CalendarParticipantManagementAdapter extends SelectMembersAdapter {

	private GroupPlusMinusView.OnGroupPlusMinusClickListener mGroupPlusMinusClickListener;
	
	public CalendarParticipantManagementAdapter(Context context, List<Group> groups, 
			GroupPlusMinusView.OnGroupPlusMinusClickListener groupPlusMinusClickListener
			) {
		super(context, groups, true);
		mGroupPlusMinusClickListener = groupPlusMinusClickListener;
	}

	@Override
	public AbsGroupView createGroupView(Context context) {
		GroupPlusMinusView groupView = new GroupPlusMinusView(context);
		// The listener is attached only at creation, so recycled group views keep it without being
		// wired again.
		groupView.setOnGroupPlusMinusClickListener(mGroupPlusMinusClickListener);
		return groupView;
	}

	@Override
	public AbsMemberView createChildView(Context context) {
		return new MemberPlusMinusView(context);
	}

	@Override
	public void bindGroup(Group group, AbsGroupView groupView) {
		// This cast works only because createGroupView returns a GroupPlusMinusView. If that view
		// type changes, binding fails with a ClassCastException.
		GroupPlusMinusView groupPlusMinusView = (GroupPlusMinusView) groupView;
		groupPlusMinusView.setGroup(group);
		groupPlusMinusView.showPlusSign(isEditMode());
	}

	@Override
	public void bindChild(Member member, AbsMemberView memberView) {
		// Like the group cast, this relies on createChildView returning a MemberPlusMinusView.
		MemberPlusMinusView memberPlusMinusView = (MemberPlusMinusView) memberView;
		memberPlusMinusView.setMember(member);
		memberPlusMinusView.showPlusSign(isEditMode(), isPortrait());
	}

	@Override
	public void bindGroup(Group data, AbsGroupView view, int position, boolean showMoreMembersButton) {
		super.bindGroup(data, view, position, showMoreMembersButton);
		// The position is stored after the base binding, so the view knows its index in the list.
		view.setListPosition(position);
	}
}
