/*
 * Shows the club's groups as an expandable list of members for picking several at once, opened
 * with the id of one group that starts collapsed. newInstance stores that id in the arguments.
 * onViewCreated reads it before the base class starts the background load. Once the base class has
 * built the multi-select adapter from the loaded groups, onPostCreateAdapter sets each group's
 * expanded state and turns on edit mode. Tapping a member posts a selection event on the bus
 * instead of keeping the choice here.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.SelectMembersAdapter;
import com.pelnenix.android.easycoach.adapters.SelectMultipleMembersAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.Res;

import java.util.List;

public class SelectGroupMembersFragment extends SelectMembersFragment
{
    protected static final String ARG_ACTIVE_GROUP = "active_group_id";

    protected long mActiveGroupId;

    public static SelectGroupMembersFragment newInstance(long activeGroupId)
    {
        SelectGroupMembersFragment fragment = new SelectGroupMembersFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_ACTIVE_GROUP, activeGroupId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected List<Group> loadGroups(long clubId)
    {
        return new GroupModelImpl().loadForClub(clubId, true, true);
    }

    @Override
    protected SelectMembersAdapter createAdapter(Context context, List<Group> groups)
    {
        return new SelectMultipleMembersAdapter(context, groups);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Get active group id
        mActiveGroupId = getArguments().getLong(ARG_ACTIVE_GROUP);

        // This runs after the id is read because the base class starts loading here and later
        // calls onPostCreateAdapter, which needs the id.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews()
    {
        super.initViews();

        // Set custom expand indicator
        getListView().setGroupIndicator(Res.drawable(R.drawable.group_indicator));
    }

    @Override
    protected void onPostCreateAdapter()
    {
        // Collapse / expand groups
        if(mActiveGroupId != 0) {
            // Collapse / expand groups
            for(int g = 0; g < getAdapter().getGroupCount(); g++) {
                Group group = getAdapter().getGroup(g);

                // Collapse only active group
                if(group.getId() ==  mActiveGroupId) {
                    getListView().collapseGroup(g);
                }

                // Expand all others
                else {
                    getListView().expandGroup(g);
                }
            }
        }

        // Enable edit mode
        getAdapter().toggleEditMode(true);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        Member member = getAdapter().getChild(groupPosition, childPosition);
        bus().post(new BusEvents.BusEventMemberSelected(member, true));

        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public int getContentView()
    {
        return R.layout.fragment_select_members;
    }
}
