/*
 * Shows group members in MemberPlusMinusView rows. On each bind it shows or hides the minus sign,
 * based on the edit mode and screen orientation that the parent adapter reports.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersAdapter;
import com.pelnenix.android.easycoach.views.member.MemberPlusMinusView;
import com.pelnenix.android.easycoach.views.member.SimpleMemberView;

import java.util.List;

public class CalendarManagerAdapter extends GroupMembersAdapter {

    public CalendarManagerAdapter(Context context, List<Member> members) {
        super(context, members);
    }

    public CalendarManagerAdapter(Context context, List<Member> members, boolean editMode) {
        super(context, members, editMode);
    }

    @Override
    public MemberPlusMinusView createView(Context context) {
        return new MemberPlusMinusView(context);
    }

    @Override
    public void bindData(Member member, SimpleMemberView memberView) {
        // The cast on the next line relies on rows being created by createView above, which only
        // returns MemberPlusMinusView.
        super.bindData(member, memberView);
        ((MemberPlusMinusView) memberView).showMinusSign(isEditMode(), isPortrait());
    }
}
