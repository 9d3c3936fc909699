/*
 * Feeds an ExpandableListView with address book groups and their contacts, and filters them by
 * search text. The constructor keeps a snapshot of each group's contacts. The inner Filter
 * searches either group names or, when member search is on, the contact names in those snapshots.
 * performFiltering builds a map from kept groups to their matches. publishResults writes those
 * lists back into the shared AddressBookGroup objects and replaces mGroups, so filtering changes
 * the groups themselves. Header clicks and contact checks both go to the single
 * OnAddressBookContactCheckedListener.
 */
package com.pelnenix.android.easycoach.messaging.ui.addressbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Space;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.AddressBookGroup;
import com.pelnenix.android.easycoach.views.AddressBookView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddressBookAdapter extends BaseExpandableListAdapter implements Filterable, View.OnClickListener {

    /**
     * Groups currently shown, in display order; every filter publish replaces this list.
     */
    private List<AddressBookGroup> mGroups;
    /**
     * Insertion-ordered map from every preset group to its snapshot contact list, or to null when
     * member search is off; every filter pass starts from it.
     */
    private Map<AddressBookGroup, List<AddressBookContact>> mOriginalGroups;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private AddressBookView.OnAddressBookContactCheckedListener mListener;
    private AddressBookFilter mFilter;
    private boolean mFilterMembers;
    private boolean mShowGroupName;
    private boolean mShowMultiLevelContacts;
    private String mDisabledMessage;

    /**
     * presetGroups must be non-null, since its size is read here; the same list object serves as
     * mGroups until the first filter publish.
     */
    public AddressBookAdapter(Context context, List<AddressBookGroup> presetGroups, String disabledMessage, AddressBookView.OnAddressBookContactCheckedListener listener,
                              boolean searchMembers, boolean showGroupName, boolean showMultiLevelContacts) {
        mFilterMembers = searchMembers;
        mGroups = presetGroups;
        mContext = context;
        mListener = listener;
        mShowGroupName = showGroupName;
        mShowMultiLevelContacts = showMultiLevelContacts;

        mLayoutInflater = LayoutInflater.from(context);
        mDisabledMessage = disabledMessage;

        // Keep an unfiltered copy of each group's contacts so filtering can be reverted
        mOriginalGroups = new LinkedHashMap<>(presetGroups.size());
        for (AddressBookGroup group : presetGroups) {
            mOriginalGroups.put(group, searchMembers ? new ArrayList<>(group.getContacts()) : null);
        }
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the group's current contacts, which after a member search are only the matches.
        return getGroup(groupPosition).getContacts().size();
    }

    @Override
    public AddressBookGroup getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public AddressBookContact getChild(int groupPosition, int childPosition) {
        // A position past the end returns null instead of throwing; getChildView then leaves the
        // recycled row as it was.
        if (getChildrenCount(groupPosition) > childPosition) {
            return getGroup(groupPosition).getContacts().get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, which change when filtering reorders groups, so they are declared
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Expands its group each time the header is bound, which keeps every group open.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ((ExpandableListView) parent).expandGroup(groupPosition);

        // When group names are hidden, the header is an empty Space, and the convertView and
        // holder path is skipped.
        if (!mShowGroupName) {
            return new Space(mContext);
        }

        GroupViewHolder holder;
        View view = convertView;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = mLayoutInflater.inflate(R.layout.address_book_group_row, parent, false);
            holder.name = (CheckedTextView) view.findViewById(android.R.id.text1);
            holder.name.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The position is rewritten on every bind because a recycled row may now show another
        // group; onClick reads it back.
        holder.groupPosition = groupPosition;
        final AddressBookGroup group = getGroup(groupPosition);
        // A disabled group never shows as checked, whatever its checked flag says.
        holder.name.setChecked(group.isChecked() && group.isEnabled());
        holder.name.setText(group.getName());

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Rows are AddressBookView instances, reused directly whenever a convertView is supplied.
        AddressBookView view;
        View v = convertView;
        if (convertView == null) {
            view = new AddressBookView(mContext);
            v = view;
        } else {
            view = (AddressBookView) convertView;
        }

        AddressBookContact child = getChild(groupPosition, childPosition);
        if (child != null) {
            view.setContact(child, mDisabledMessage, mListener, mShowMultiLevelContacts);
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then kept, so one filter and its mMatchedContacts serve every search.
        if (mFilter == null) {
            mFilter = new AddressBookFilter();
        }
        return mFilter;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a header click does nothing. Otherwise the group is looked up from
        // the position the holder stored at bind time.
        if (mListener != null) {
            GroupViewHolder holder = (GroupViewHolder) v.getTag();
            AddressBookGroup group = getGroup(holder.groupPosition);
            mListener.onAddressBookGroupChecked(group);
        }
    }

    private class AddressBookFilter extends Filter {

        /**
         * Matches per group from the last performFiltering run; filter fills it only in
         * member-search mode.
         */
        private Map<AddressBookGroup, List<AddressBookContact>> mMatchedContacts;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            List<AddressBookGroup> tempList = new ArrayList<>();
            mMatchedContacts = new LinkedHashMap<>();

            // A non-empty constraint is lower-cased with Locale.ENGLISH, like the names it is
            // compared to, so matching does not depend on the device locale. A null or empty
            // constraint returns a copy of the snapshot map with count 0, which brings back every
            // group with its full contact list.
            if (constraint != null && constraint.length() > 0) {
                filter(constraint.toString().toLowerCase(Locale.ENGLISH), tempList);
                Map<AddressBookGroup, List<AddressBookContact>> shown = new LinkedHashMap<>();
                for (AddressBookGroup group : tempList) {
                    // In group-name mode mMatchedContacts stays empty, so these values are null;
                    // publishResults ignores them in that mode.
                    shown.put(group, mMatchedContacts.get(group));
                }
                filterResults.values = shown;
                filterResults.count = tempList.size();
            } else {
                filterResults.values = new LinkedHashMap<>(mOriginalGroups);
                filterResults.count = 0;
            }

            return filterResults;
        }

        // Matches starting with the constraint go first, other matches are appended
        private void filter(String constraint, List<AddressBookGroup> tempList) {
            // With constraint te and groups Team A, Tennis and Elite, Team A goes to index 0,
            // Tennis is then inserted before it, and Elite is appended, giving Tennis, Team A,
            // Elite. Later prefix matches therefore come first.
            if (!mFilterMembers) {
                for (AddressBookGroup group : mOriginalGroups.keySet()) {
                    String name = group.getName().toLowerCase(Locale.ENGLISH);
                    if (name.startsWith(constraint)) {
                        tempList.add(0, group);
                    } else if (name.contains(constraint)) {
                        tempList.add(group);
                    }
                }
            } else {
                for (AddressBookGroup group : mOriginalGroups.keySet()) {
                    List<AddressBookContact> tempContacts = new ArrayList<>();
                    // Reads the snapshot lists rather than the group's current contacts, so a new
                    // search after an earlier filter still sees every contact.
                    for (AddressBookContact contact : mOriginalGroups.get(group)) {
                        String name = contact.getName().toLowerCase(Locale.ENGLISH);
                        if (name.startsWith(constraint)) {
                            tempContacts.add(0, contact);
                        } else if (name.contains(constraint)) {
                            tempContacts.add(contact);
                        }
                    }
                    // The group's matches are kept for publishResults. Groups with no match
                    // are dropped from the result.
                    mMatchedContacts.put(group, tempContacts);
                    if (!tempContacts.isEmpty()) {
                        tempList.add(group);
                    }
                }
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // In member-search mode, every group is first reset to its snapshot list so that
            // groups missing from the result keep no stale filtered list; then the kept groups get
            // their matched lists. After an empty search, the lists set are the snapshot lists
            // themselves.
            Map<AddressBookGroup, List<AddressBookContact>> shown = (Map<AddressBookGroup, List<AddressBookContact>>) results.values;
            if (mFilterMembers) {
                for (AddressBookGroup group : mOriginalGroups.keySet()) {
                    group.setContacts(mOriginalGroups.get(group));
                }
                for (Map.Entry<AddressBookGroup, List<AddressBookContact>> entry : shown.entrySet()) {
                    entry.getKey().setContacts(entry.getValue());
                }
            }
            // mGroups takes the result's key order, so in group-name mode prefix matches lead the
            // list.
            mGroups = new ArrayList<>(shown.keySet());
            notifyDataSetChanged();
        }

    }


    /**
     * Cached header view plus the group position last bound into it.
     */
    private class GroupViewHolder {
        private CheckedTextView name;
        private int groupPosition;
    }
}
