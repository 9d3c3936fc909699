/*
 * Concrete selector that shows groups as SimpleGroupView headers and members as
 * MemberPlusMinusView rows. Each row's plus sign follows the inherited edit-mode and portrait
 * flags. This constructor leaves edit mode off until toggleEditMode is called.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.SimpleGroupView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;
import com.pelnenix.android.easycoach.views.member.MemberPlusMinusView;

import java.util.List;

public class SelectMultipleMembersAdapter extends SelectMembersAdapter {

    public SelectMultipleMembersAdapter(Context context, List<Group> groups) {
        super(context, groups);
    }

    @Override
    public AbsGroupView createGroupView(Context context) {
        return new SimpleGroupView(context);
    }

    @Override
    public AbsMemberView createChildView(Context context) {
        return new MemberPlusMinusView(context);
    }

    @Override
    public void bindGroup(Group group, AbsGroupView groupView) {
        groupView.setGroup(group);
    }

    @Override
    public void bindChild(Member member, AbsMemberView childView) {
        // The cast relies on createChildView returning MemberPlusMinusView for every child.
        MemberPlusMinusView view = (MemberPlusMinusView) childView;
        view.setMember(member);
        view.showPlusSign(isEditMode(), isPortrait());
    }
}
