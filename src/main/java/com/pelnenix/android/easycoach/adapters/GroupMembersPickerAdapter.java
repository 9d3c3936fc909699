/*
 * Makes each row of a GroupMembersAdapter list a MemberPlusMinusView and always passes true as the
 * third superclass argument. Binding first runs the superclass binding, then shows the minus sign
 * according to the edit-mode and orientation flags.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersAdapter;
import com.pelnenix.android.easycoach.views.member.MemberPlusMinusView;
import com.pelnenix.android.easycoach.views.member.SimpleMemberView;

import java.util.List;

public class GroupMembersPickerAdapter extends GroupMembersAdapter {

    public GroupMembersPickerAdapter(Context context, List<Member> members) {
        super(context, members, true);
    }

    @Override
    public MemberPlusMinusView createView(Context context) {
        return new MemberPlusMinusView(context);
    }

    @Override
    public void bindData(Member member, SimpleMemberView view) {
        // The cast relies on createView producing MemberPlusMinusView instances for these rows.
        super.bindData(member, view);
        ((MemberPlusMinusView) view).showMinusSign(isEditMode(), isPortrait());
    }
}
