/*
 * Backs the member list with the base searchable adapter and adds a search-mode flag. It builds
 * the group and member row views, attaches the profile listener to each group view, and keeps each
 * group row's position current as rows are rebound. In search mode, every group is forced open and
 * selectable; outside it, only the groupless group is forced open, and that group is not
 * selectable.
 */
package com.pelnenix.android.easycoach.crm.ui.main;

import android.content.Context;

import com.pelnenix.android.easycoach.adapters.SearchableSelectMembersAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.GroupCrmView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;
import com.pelnenix.android.easycoach.views.member.MemberCrmView;

import java.util.List;

public class CrmMembersAdapter extends SearchableSelectMembersAdapter {
    private boolean mSearchMode;

    private GroupCrmView.OnGroupProfileSelectedListener mListener;

    private boolean mPortraitOrientation;

    public CrmMembersAdapter(Context context, List<Group> groups, boolean portraitOrientation, GroupCrmView.OnGroupProfileSelectedListener listener) {
        super(context, groups);

        mListener = listener;
        mPortraitOrientation = portraitOrientation;
    }

    public void setSearchMode(boolean searchMode) {
        mSearchMode = searchMode;
        // Rebinds all rows so the new forced-expand and selectable rules take effect.
        notifyDataSetChanged();
    }

    @Override
    public AbsGroupView createGroupView(Context context) {
        GroupCrmView groupView = new GroupCrmView(context);
        groupView.setOnGroupProfileSelectedListener(mListener);

        return groupView;
    }

    @Override
    public AbsMemberView createChildView(Context context) {
        return new MemberCrmView(context);
    }

    @Override
    public void bindGroup(Group group, AbsGroupView absGroupView) {
        absGroupView.setGroup(group);
    }

    @Override
    public void bindGroup(Group group, AbsGroupView absGroupView, int groupPosition,
                             boolean isExpanded) {
        super.bindGroup(group, absGroupView, groupPosition, isExpanded);

        // Passes the bound position to the row, since a recycled view may now show a different
        // group.
        absGroupView.setListPosition(groupPosition);
    }

    @Override
    public boolean isEmpty() {
        // Outside search, isEmpty is always false, so the list never shows its empty view then and
        // the fragment's placeholder covers empty data instead.
        return mSearchMode && super.isEmpty();
    }

    @Override
    protected boolean forceExpandGroup(Group group, int groupPosition) {
        // For example, outside search a normal group is not forced open, while the groupless group
        // always is.
        return mSearchMode || getGroup(groupPosition).isGroupless();
    }

    @Override
    protected boolean isGroupSelectable(int groupPosition) {
        return mSearchMode || !getGroup(groupPosition).isGroupless();
    }
}
