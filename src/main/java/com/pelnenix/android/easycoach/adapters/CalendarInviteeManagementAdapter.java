/*
 * Extends the searchable member selector for managing calendar invitees. Group rows are checkable
 * and report checkbox clicks to the given listener, and member rows are checkable too. Members
 * passed as disabled are drawn faded; they are matched by id, and the ids are collected once in
 * the constructor.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.GroupCheckableView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;
import com.pelnenix.android.easycoach.views.member.MemberCheckableView;

import java.util.ArrayList;
import java.util.List;

public class CalendarInviteeManagementAdapter extends SearchableSelectMembersAdapter {

    private GroupCheckableView.OnGroupCheckBoxClickListener mCheckBoxClickListener;
    private List<Long> mDisabledMemberIds;

    public CalendarInviteeManagementAdapter(Context context, List<Group> groups,
                                            List<Member> disabledMembers, GroupCheckableView.OnGroupCheckBoxClickListener checkBoxClickListener) {
        super(context, groups);
        mCheckBoxClickListener = checkBoxClickListener;
        // A null disabledMembers leaves mDisabledMemberIds null, and bindChild then never changes
        // row opacity.
        if (disabledMembers != null) {
            mDisabledMemberIds = new ArrayList<>(disabledMembers.size());
            for (Member member : disabledMembers) {
                mDisabledMemberIds.add(member.getId());
            }
        }
    }

    @Override
    public AbsGroupView createGroupView(Context context) {
        GroupCheckableView groupView = new GroupCheckableView(context);
        groupView.setOnGroupCheckBoxClickListener(mCheckBoxClickListener);
        return groupView;
    }

    @Override
    public AbsMemberView createChildView(Context context) {
        return new MemberCheckableView(context);
    }

    @Override
    public void bindChild(Member member, AbsMemberView memberView) {
        ((MemberCheckableView) memberView).setMember(member);
        // Alpha is set in both branches because member views are recycled, and a faded view reused
        // for an enabled member must return to 1. The contains check is a linear scan of the id
        // list.
        if (mDisabledMemberIds != null) {
            if (member != null && mDisabledMemberIds.contains(member.getId())) {
                memberView.setAlpha(0.6f);
            } else {
                memberView.setAlpha(1f);
            }
        }
    }

    @Override
    public void bindGroup(Group group, AbsGroupView groupView, int groupPosition, boolean filtering) {
        super.bindGroup(group, groupView, groupPosition, filtering);
        // Stored after the base binding so the group view knows its list position.
        groupView.setListPosition(groupPosition);
    }
}
