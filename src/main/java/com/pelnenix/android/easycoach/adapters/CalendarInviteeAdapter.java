/*
 * Binds MemberInfo items to MemberInviteeView rows for a calendar entry's invitee list. Each row
 * receives the shared click listener once, when it is created. On every bind a row gets the
 * member, invite status, email data, the current permission flag and its list position. Changing
 * the permission flag or the filter flag rebinds all rows through notifyDataSetChanged.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.views.member.MemberInviteeView;

import java.util.ArrayList;
import java.util.List;

public class CalendarInviteeAdapter extends ListArrayAdapter<MemberInfo, MemberInviteeView> {

    private MemberInviteeView.OnCalendarEntryInviteeClickListener mInviteeClickListener;
    /**
     * Passed into each row on bind, where it allows or blocks changing the invitee status.
     */
    private boolean isChangingStatusAllowed;
    private boolean isFiltered;

    public CalendarInviteeAdapter(Context context, List<MemberInfo> items,
                                  boolean isChangingStatusAllowed,
                                  MemberInviteeView.OnCalendarEntryInviteeClickListener
                                          inviteeClickListener) {
        super(context, items);
        mInviteeClickListener = inviteeClickListener;
        this.isChangingStatusAllowed = isChangingStatusAllowed;
    }

    public List<Member> getMembers() {
        // Collects the Member of every current item in list order, into a list presized to
        // getCount().
        List<Member> members = new ArrayList<>(getCount());
        for (int i = 0; i < getCount(); i++) {
            members.add(getItem(i).getMember());
        }
        return members;
    }

    public void setChangingStatusAllowed(boolean isChangingStatusAllowed) {
        this.isChangingStatusAllowed = isChangingStatusAllowed;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty while filtered, so an AdapterView's empty view stays hidden even when
        // a filter leaves no rows.
        return !isFiltered && super.isEmpty();
    }

    public void setIsFiltered(boolean isFiltered) {
        this.isFiltered = isFiltered;
        notifyDataSetChanged();
    }

    @Override
    public MemberInviteeView createView(Context context) {
        MemberInviteeView memberInviteeView = new MemberInviteeView(context);
        memberInviteeView.setOnCalendarEntryInviteeClickListener(mInviteeClickListener);
        return memberInviteeView;
    }

    @Override
    public void bindData(MemberInfo memberInfo, MemberInviteeView memberInviteeView) {
        memberInviteeView.setMember(memberInfo.getMember(), memberInfo.getInviteeStatus(),
                memberInfo.getEmail(), memberInfo.hasEmail(), isChangingStatusAllowed);
    }

    @Override
    public void bindData(MemberInfo item, MemberInviteeView view, int position) {
        super.bindData(item, view, position);
        view.setListPosition(position);
    }
}
