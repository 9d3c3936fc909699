/*
 * Base for expandable lists with groups as parents and their members as children, read live from
 * mGroups and each group's getMembers(). Subclasses supply the views and the bindings. This class
 * holds the edit-mode and portrait flags they consult, and toggleEditMode rebinds all rows. Group
 * rows are enabled or disabled by isGroupSelectable, which subclasses may override.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.common.ExpandableListArrayAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;

import java.util.List;

public abstract class SelectMembersAdapter
        extends ExpandableListArrayAdapter<Group, Member, AbsGroupView, AbsMemberView> {

    private boolean mIsEditMode;
    private boolean mIsPortrait;
    /**
     * Protected so subclasses can swap in a filtered list; every positional method indexes into
     * whichever list is current.
     */
    protected List<Group> mGroups;

    public SelectMembersAdapter(Context context, List<Group> groups) {
        super(context);
        mGroups = groups;
        // Read once from a boolean resource, so the value reflects the resource qualifiers in
        // effect when the adapter is built.
        mIsPortrait = context.getResources().getBoolean(R.bool.portrait);
    }

    public SelectMembersAdapter(Context context, List<Group> groups, boolean isEditMode) {
        this(context, groups);
        mIsEditMode = isEditMode;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    public boolean isPortrait() {
        return mIsPortrait;
    }

    @Override
    public Member getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getMembers().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change whenever the list is reordered or filtered.
        return childPosition;
    }

    @Override
    public Group getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // A null group list shows as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).getMembers().size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void toggleEditMode(boolean editMode) {
        mIsEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public void bindGroup(Group group, AbsGroupView view, int groupPosition, boolean isExpanded) {
        super.bindGroup(group, view, groupPosition, isExpanded);
        // After the superclass binding, the row is enabled or disabled from isGroupSelectable,
        // which returns true for every group here.
        view.setEnabled(isGroupSelectable(groupPosition));
    }

    protected boolean isGroupSelectable(int groupPosition) {
        return true;
    }
}
