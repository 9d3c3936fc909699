/*
 * Lets the user pick invitees for a calendar entry from the club's groups, with a coaches group
 * first, filtered by the search field. Members passed to setRemovedMembers are stripped out before
 * the adapter is built, and groups left empty are dropped. Checking works on the adapter's
 * original, unfiltered member lists, and the API ids of unchecked members collect in
 * deletedMembers. Save dismisses the dialog and hands the listener the checked members plus those
 * ids, so setRemovedMembers and the listener must be set before the list loads and before saving.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarInviteeManagementAdapter;
import com.pelnenix.android.easycoach.adapters.SearchableSelectMembersAdapter;
import com.pelnenix.android.easycoach.adapters.SelectMembersAdapter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.group.GroupCheckableView;
import com.pelnenix.android.library.views.ClearableEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class SelectCalendarEntryInviteesFragment extends SelectMembersFragment
        implements GroupCheckableView.OnGroupCheckBoxClickListener, TextWatcher {

    /**
     * Holds a selection requested before the adapter exists, applied in onPostCreateAdapter; a
     * later early call replaces an earlier one.
     */
    private List<Member> mMembersToDelayCheck;
    /**
     * Local ids from getId, not the API ids kept in deletedMembers.
     */
    private List<Long> mRemovedMemberIds;
    private SelectInviteesSaveCheckedListener mListener;
    protected ClearableEditText mSearchEditText;
    /**
     * API ids of members unchecked this session; re-checking a member removes its id again.
     */
    private Set<Long> deletedMembers = new HashSet<>();


    /**
     * Stores the isDialog flag under the "show_dialog" argument.
     */
    public static SelectCalendarEntryInviteesFragment newInstance(boolean isDialog) {
        SelectCalendarEntryInviteesFragment fragment = new SelectCalendarEntryInviteesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_dialog", isDialog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchEditText = (ClearableEditText)view.findViewById(R.id.selectMembersSearch);
        Button saveButton = (Button)view.findViewById(R.id.saveButton);
        Button cancelButton = (Button)view.findViewById(R.id.cancelButton);

        if (mSearchEditText != null) {
            mSearchEditText.addTextChangedListener(this);
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(v -> handleSaveClick());
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> handleCancelClick());
        }
    }

    @Override
    protected void onPreCreateAdapter(List<Group> items) {
        // Remove already added members from groups
        removeMembers(items);
    }

    @Override
    protected void onPostCreateAdapter() {
        if (mMembersToDelayCheck != null) {
            checkMembers(mMembersToDelayCheck, true);
        }
    }

    @Override
    protected List<Group> loadGroups(long clubId) {
        List<Group> groups = new GroupDAO().loadList(clubId, true, true, 0L);
        // Add a special group of app users
        Group adminsGroup = new Group(
                Res.string(R.string.fragment_select_members_clubs_admins_coaches, new ClubDAO().loadName(clubId)), clubId);
        adminsGroup.setMembers(new MemberDAO().loadCoaches(clubId));
        // Index 0 puts the coaches group ahead of the regular groups.
        groups.add(0, adminsGroup);
        return groups;
    }

    @Override
    protected SelectMembersAdapter createAdapter(Context context, List<Group> items) {
        // Passing this as the listener routes group checkbox taps to onGroupCheckBoxClicked.
        return new CalendarInviteeManagementAdapter(context, items, null, this);
    }

    /**
     * For example, with removed ids {5}, group A [3, 5] becomes [3] and group B [5] becomes empty
     * and is then dropped. ListIterator.remove allows deletion while iterating.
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

    // Expandable list callbacks

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Member member = getAdapter().getChild(groupPosition, childPosition);
        checkMember(member, !member.isChecked());
        getAdapter().notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        onGroupCheckBoxClicked(groupPosition);
        return true;
    }

    @Override
    public void onGroupCheckBoxClicked(int groupPosition) {
        final SearchableSelectMembersAdapter adapter = (SearchableSelectMembersAdapter)getAdapter();
        final Group group = adapter.getGroup(groupPosition);
        // The group's new state is applied to its original members, so members hidden by the
        // current search filter change too.
        group.setChecked(!group.isChecked());
        checkMembers(adapter.getOriginalMembers(group), group.isChecked()); // NOTE: Not using Group.getMembers() here!
        getAdapter().notifyDataSetChanged();
    }

    /**
     * A member found in several original groups, such as a coach who is also in a regular group,
     * gets the same state in each, because matching uses List.contains.
     */
    public void checkMembers(List<Member> members, boolean checked) {
        if (getAdapter() == null || !isAlive) {
            // TODO: Doesn't make sense for multiple invocations...
            mMembersToDelayCheck = members;
            return;
        }

        final SearchableSelectMembersAdapter adapter = (SearchableSelectMembersAdapter)getAdapter();
        for (int i = 0; i < adapter.getOriginalGroupCount(); i++) {
            List<Member> originalGroupMembers = adapter.getOriginalMembers(adapter.getOriginalGroup(i));
            for (Member m : originalGroupMembers) {
                if (members.contains(m)) {
                    m.setChecked(checked);
                    if (!checked) {
                        deletedMembers.add(m.getApiId());
                    } else {
                        deletedMembers.remove(m.getApiId());
                    }
                }
            }
        }

        // Reset members to delay check
        mMembersToDelayCheck = null;
    }

    /**
     * Unlike checkMembers, a call made before the adapter exists is dropped, not delayed.
     * deletedMembers is updated on every group pass whether or not the member is found, which is
     * harmless because set add and remove repeat without effect. Only the first index per group is
     * updated.
     */
    public void checkMember(Member member, boolean checked) {
        if (getAdapter() == null || !isAlive) {
            return;
        }

        final SearchableSelectMembersAdapter adapter = (SearchableSelectMembersAdapter)getAdapter();
        for (int i = 0; i < adapter.getOriginalGroupCount(); i++) {
            List<Member> originalGroupMembers = adapter.getOriginalMembers(adapter.getOriginalGroup(i));
			int memberIndex = originalGroupMembers.indexOf(member);

			if (!checked) {
				deletedMembers.add(member.getApiId());
			} else {
			    deletedMembers.remove(member.getApiId());
			}

			if (memberIndex != -1) {
				// Member was found
				originalGroupMembers.get(memberIndex).setChecked(checked);
			}
		}
    }

    public void setRemovedMembers(List<Member> members) {
        mRemovedMemberIds = new ArrayList<>(members.size());
        for (Member m : members) {
            mRemovedMemberIds.add(m.getId());
        }
    }

    public void handleSaveClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
        if (mListener != null && getAdapter() != null) {
            SearchableSelectMembersAdapter adapter = (SearchableSelectMembersAdapter)getAdapter();
            // contains removes duplicates across groups, so a member in two groups is reported
            // once; the order is group order, then member order.
            List<Member> checkedMembers = new ArrayList<>();
            for (int i = 0; i < adapter.getOriginalGroupCount(); i++) {
                final List<Member> originalGroupMembers = adapter.getOriginalMembers(adapter.getOriginalGroup(i));
                for (Member m : originalGroupMembers) {
                    if (m.isChecked() && !checkedMembers.contains(m)) {
                        checkedMembers.add(m);
                    }
                }
            }
            // Copied from a HashSet, so the order of the ids is unspecified.
            List<Long> actualList = new ArrayList<>(deletedMembers);
            mListener.onSaveCheckedMembers(checkedMembers, actualList);

        }
    }

    public void handleCancelClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void setCheckedMembersSaveListener(SelectInviteesSaveCheckedListener listener) {
        mListener = listener;
    }

    // Search callbacks

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each edit re-runs the filter with the full current text.
        handleQueryTextChange(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    protected boolean hasSearchMenu() {
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_select_calendar_entry_invitees;
    }

    public interface SelectInviteesSaveCheckedListener {
        void onSaveCheckedMembers(List<Member> checkedMembers, List<Long> removedMembers);
    }

}
