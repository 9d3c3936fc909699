/*
 * Adapts the shared searchable member-selection adapter for the contact picker. Group views show
 * no expand indicator, each member row is a checkable view, and every group is forced open.
 * Together with the picker's group click listener, which consumes clicks, this keeps the single
 * contacts group expanded at all times.
 */
package com.pelnenix.android.easycoach.pickers.contact;

import android.content.Context;

import com.pelnenix.android.easycoach.adapters.SearchableSelectMembersAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.SimpleGroupView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;
import com.pelnenix.android.easycoach.views.member.MemberCheckableView;

import java.util.List;

public class PhoneContactMemberAdapter extends SearchableSelectMembersAdapter {

    public PhoneContactMemberAdapter(Context context, List<Group> groups) {
        super(context, groups);
    }

    @Override
    public AbsGroupView createGroupView(Context context) {
        return new SimpleGroupView(context) {
            @Override
            public boolean hasIndicator() {
                return false;
            }
        };
    }

    @Override
    public AbsMemberView createChildView(Context context) {
        return new MemberCheckableView(context);
    }

    @Override
    protected boolean forceExpandGroup(Group group, int position) {
        return true;
    }
}
