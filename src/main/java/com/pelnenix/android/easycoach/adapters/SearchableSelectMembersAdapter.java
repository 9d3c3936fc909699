/*
 * Adds text search to the grouped member selector. At construction it copies each group's member
 * list into an insertion-ordered map so the full data survives filtering. The filter matches the
 * lowercased term against group and member names. publishResults then writes each group's filtered
 * members back into the Group objects and replaces the displayed group list. Every group is
 * force-expanded, and getChild returns null for positions past a group's current member count.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.views.group.AbsGroupView;
import com.pelnenix.android.easycoach.views.member.AbsMemberView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SearchableSelectMembersAdapter extends SelectMembersAdapter implements Filterable {
    /**
     * Snapshot of each group's members taken at construction. Filtering reads from it, so clearing
     * the search restores every member.
     */
    private Map<Group, List<Member>> mOriginalGroups;
    /**
     * Keys in the map's insertion order, which gives getOriginalGroup positional access.
     */
    private List<Group> mOriginalGroupList;
    private GroupMemberFilter mFilter;

    public SearchableSelectMembersAdapter(Context context, List<Group> groups) {
        super(context, groups);

        mOriginalGroups = new LinkedHashMap<>(groups.size());
        for (Group group : groups) {
            // The copy keeps the snapshot separate from the list held by the group, whose members
            // publishResults later overwrites.
            mOriginalGroups.put(group, new ArrayList<>(group.getMembers()));
        }

        mOriginalGroupList = new ArrayList<>(mOriginalGroups.keySet());
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new GroupMemberFilter();
        }
        return mFilter;
    }

    @Override
    public void bindChild(Member member, AbsMemberView childView) {
        childView.setMember(member);
    }

    @Override
    public void bindGroup(Group group, AbsGroupView view) {
        view.setGroup(group);
    }

    public int getOriginalGroupCount() {
        return mOriginalGroups.size();
    }

    public Group getOriginalGroup(int position) {
        return mOriginalGroupList.get(position);
    }

    public List<Member> getOriginalMembers(Group group) {
        // Returns null for a group that is not in the snapshot.
        return mOriginalGroups.get(group);
    }

    @Override
    public Member getChild(int groupPosition, int childPosition) {
        // Guards positions beyond the group's current, possibly filtered, member list by returning
        // null instead of throwing IndexOutOfBoundsException.
        if (mGroups.get(groupPosition).getMembers().size() > childPosition) {
            return super.getChild(groupPosition, childPosition);
        } else {
            return null;
        }
    }

    @Override
    protected boolean forceExpandGroup(Group group, int groupPosition) {
        // Returns true for every group, so any group the base adapter asks about is treated as
        // force-expanded.
        return true;
    }

    private class GroupMemberFilter extends Filter {
        private Map<Group, List<Member>> mFilteredMembers;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<Group> tmpGroups = new ArrayList<>();
            // Rebuilt on every run, with each group first mapped to its original list, so an empty
            // term publishes the unfiltered members.
            mFilteredMembers = new LinkedHashMap<>();

            // "Reset" the filter in the data
            for (Group group : mOriginalGroups.keySet()) {
                mFilteredMembers.put(group, mOriginalGroups.get(group));
            }

            // Null or empty text restores all groups and members and reports count 0, but the
            // results are still published. Non-empty text yields only the matching groups.
            if (constraint != null && constraint.length() > 0) {
                filter(constraint.toString().toLowerCase(Locale.ENGLISH), tmpGroups);

                // values packs the group list and the member map together, and publishResults
                // unpacks them at index 0 and 1.
                filterResults.values = new Object[] {new ArrayList<>(tmpGroups), mFilteredMembers};
                filterResults.count = tmpGroups.size();
            } else {
                filterResults.values = new Object[] {new ArrayList<>(mOriginalGroups.keySet()), mFilteredMembers};
                filterResults.count = 0;
            }

            return filterResults;
        }

        private void filter(String searchTerm, List<Group> tmpGroups) {
            for (Group group : mOriginalGroups.keySet()) {
                // Add groups that match the search term to the results
                String groupName = group.getName().toLowerCase(Locale.ENGLISH);
                if (groupName.startsWith(searchTerm)) {
                    // Prefix matches go to the front and substring matches to the back. For the
                    // term "ju", "Judo" lands ahead of "Adult jump". Among prefix matches, a later
                    // one ends up ahead of an earlier one.
                    tmpGroups.add(0, group);
                } else if (groupName.contains(searchTerm)) {
                    tmpGroups.add(group);
                }
            }

            for (Group group : mOriginalGroups.keySet()) {
                List<Member> matchingMembers = new ArrayList<>();
                for (Member member : mOriginalGroups.get(group)) {
                    String memberName = member.getName().toLowerCase(Locale.ENGLISH);
                    // Member ordering follows the same rule: prefix matches are inserted at the
                    // front and substring matches appended.
                    if (memberName.startsWith(searchTerm)) {
                        // Make sure names starting with the search term are first in the list
                        matchingMembers.add(0, member);
                    } else if (memberName.contains(searchTerm)) {
                        matchingMembers.add(member);
                    }
                }

                // Record the group's filtered member list
                mFilteredMembers.put(group, matchingMembers);

                // A group whose name does not match still appears when any of its members matches,
                // and is appended after all name matches. The contains check stops a name-matched
                // group from being added twice.
                if (!matchingMembers.isEmpty() && !tmpGroups.contains(group)) {
                    tmpGroups.add(group);
                }
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Object[] values = (Object[]) results.values;
            Map<Group, List<Member>> members = (Map<Group, List<Member>>) values[1];
            for (Map.Entry<Group, List<Member>> entry : members.entrySet()) {
                // The filtered lists are written into the Group objects themselves, which is why
                // the snapshot holds copies.
                entry.getKey().setMembers(entry.getValue());
            }
            mGroups = (List<Group>) values[0];
            notifyDataSetChanged();
        }
    }
}
