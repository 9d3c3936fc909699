/*
 * Manager picker that shows a single group, the club's coaches, always expanded, without an
 * indicator and with the adapter in edit mode. Tapping a member posts BusEventMemberSelected with
 * true on the fragment's bus instead of storing a selection; taps on the group header are
 * swallowed.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.SelectMembersAdapter;
import com.pelnenix.android.easycoach.adapters.SelectMultipleMembersAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.group.SimpleGroupView;

import java.util.ArrayList;
import java.util.List;

public class SelectCalendarEntryManagersFragment extends SelectMembersFragment {

	@Override
	protected List<Group> loadGroups(long clubId) {
		// The list contains only the coaches group, so position 0 is always that group.
		List<Group> groups = new ArrayList<>();

		// Add a special group of app users
		Group adminsGroup = new Group(
			Res.string(R.string.fragment_select_members_clubs_admins_coaches, new ClubDAO().loadName(clubId)),
			clubId);
		adminsGroup.setMembers(new MemberDAO().loadCoaches(clubId));
		groups.add(adminsGroup);

		return groups;
	}

	@Override
	protected SelectMembersAdapter createAdapter(Context context, List<Group> items) {
		// Подготвяме адаптера да работи така както са ни нужди
		return new SelectMultipleMembersAdapter(context, items) {
			@Override
			public AbsGroupView createGroupView(Context context) {
				return new SimpleGroupView(context) {
					@Override
					public boolean hasIndicator() {
						// Нямаме индикатор
						return false;
					}
				};
			}

			@Override
			protected boolean forceExpandGroup(Group group, int groupPosition) {
				// No matter what, we're showing only a single group, and its body should always be visible
				return true;
			}
		};
	}

	/**
	 * Runs once the adapter has been built, which is when getAdapter can first be used.
	 */
	@Override
	protected void onPostCreateAdapter() {
		// Turn on edit mode in the adapter
		getAdapter().toggleEditMode(true);
	}

	// Expandable list callbacks

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Member member = getAdapter().getChild(groupPosition, childPosition);
		bus().post(new BusEvents.BusEventMemberSelected(member, true));
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Consuming the click stops the header from collapsing the group, which forceExpandGroup
		// keeps open.
		return true;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_select_members;
	}
}
