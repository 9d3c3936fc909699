/*
 * Participant picker over the club's groups from GroupModelImpl, minus members already added,
 * whose local ids come from setRemovedMembers. Groups left empty are dropped. Nothing is stored
 * here: a member tap posts one BusEventMemberSelected, and a group's plus button posts
 * BusEventMembersSelected with that group's member list. The minus button does nothing.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarParticipantManagementAdapter;
import com.pelnenix.android.easycoach.adapters.SelectMembersAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.group.GroupPlusMinusView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SelectCalendarEntryParticipantsFragment extends SelectMembersFragment {

	/**
	 * Null until setRemovedMembers is called; while null or empty, no members are filtered out.
	 */
	private List<Long> mRemovedMemberIds;

	@Override
	protected void onPreCreateAdapter(List<Group> items) {
		// Remove already added members from groups
		removeMembers(items);
	}

	@Override
	protected List<Group> loadGroups(long clubId) {
		return new GroupModelImpl().loadForClub(clubId, true, true);
	}

	@Override
	protected SelectMembersAdapter createAdapter(Context context, List<Group> items) {
		return new CalendarParticipantManagementAdapter(context, items,
				new GroupPlusMinusView.OnGroupPlusMinusClickListener() {
					@Override
					public void onGroupPlusClicked(int groupPosition) {
						Group group = getAdapter().getGroup(groupPosition);
						// Posts the group's whole member list as one event, not one event per
						// member.
						bus().post(new BusEvents.BusEventMembersSelected(group.getMembers()));
					}

					@Override
					public void onGroupMinusClicked(int groupPosition) {

					}
				});
	}

	/**
	 * For example, with removed ids {7}, group [7] empties and removeEmptyGroups drops it, while
	 * group [2, 7] keeps [2]. ListIterator.remove lets members be deleted during iteration.
	 */
	private void removeMembers(List<Group> items) {
		// Remove already added members from groups
		if (!Utils.isEmpty(mRemovedMemberIds)) {
			for (Group g : items) {
				ListIterator<Member> it = g.getMembers().listIterator();
				while (it.hasNext()) {
					Member m = it.next();
					if (mRemovedMemberIds.contains(m.getId())) {
						it.remove();
					}
				}
			}
		}

		// Remove groups that are empty
		removeEmptyGroups(items);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Member member = getAdapter().getChild(groupPosition, childPosition);
		bus().post(new BusEvents.BusEventMemberSelected(member, true));
		return true;
	}

	/**
	 * Filtering happens only in onPreCreateAdapter, so this must be called before the list is
	 * built to have any effect.
	 */
	public void setRemovedMembers(List<Member> members) {
		mRemovedMemberIds = new ArrayList<>(members.size());
		for (Member m : members) {
			mRemovedMemberIds.add(m.getId());
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_select_calendar_entry_participants;
	}

}
