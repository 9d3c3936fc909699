/*
 * Turns a list of Member items into SimpleMemberView rows through ListArrayAdapter, which calls
 * createView for each new row and bindData to fill it. An edit-mode flag changes how emptiness is
 * reported, and toggleEditMode sets that flag and refreshes the list.
 */
package com.pelnenix.android.easycoach.crm.ui.group.members;

import android.content.Context;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.views.member.SimpleMemberView;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersAdapter extends ListArrayAdapter<Member, SimpleMemberView> {

    private boolean isPortrait = Res.bool(R.bool.portrait);

    private boolean mIsEditMode;

    public GroupMembersAdapter(Context context, List<Member> data) {
        super(context, data);
    }

    public GroupMembersAdapter(Context context, List<Member> data, boolean isEditMode) {
        this(context, data);
        mIsEditMode = isEditMode;
    }

    /**
     * Scans every item and compares getId values, so a different Member object with the same id
     * counts as contained; each call is linear in the item count.
     */
    public boolean contains(Member member) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == member.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, so adding to or removing from the result leaves the
     * adapter's items unchanged.
     */
    public List<Member> getItems() {
        List<Member> members = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            members.add(getItem(i));
        }
        return members;
    }

    @Override
    public boolean isEmpty() {
        // In edit mode this never reports empty, so a ListView keeps showing the list instead of
        // its empty view; outside edit mode the superclass decides.
        return !mIsEditMode && super.isEmpty();
    }

    public void toggleEditMode(boolean isEditBtnClicked) {
        mIsEditMode = isEditBtnClicked;
        // Without this notify, attached views would not query isEmpty again or redraw after the
        // flag changes.
        notifyDataSetChanged();
    }

    @Override
    public SimpleMemberView createView(Context context) {
        return new SimpleMemberView(context);
    }

    @Override
    public void bindData(Member item, SimpleMemberView view) {
        view.setMember(item);
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public boolean isPortrait() {
        return isPortrait;
    }
}
