/*
 * Lists the people linked to a calendar entry as quick-contact rows and filters them by name as a
 * search query changes. The first getFilter call takes a snapshot of the current items. Each later
 * filter pass matches against that snapshot and replaces the adapter contents with the matches. An
 * empty query restores the whole snapshot.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.views.member.MemberQuickContactView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CalendarEntryContactsAdapter extends ListArrayAdapter<MemberInfo, MemberQuickContactView> implements Filterable {

    private MemberQuickContactView.OnMemberQuickContactClickListener mListener;
    /**
     * Snapshot taken on the first getFilter call; filtering always works from it, so items added
     * to the adapter after that point are never matched.
     */
    private List<MemberInfo> mOriginalMemberInfos;
    private ContactsFilter mContactsFilter;

    public CalendarEntryContactsAdapter(Context context, List<MemberInfo> memberInfos, MemberQuickContactView.OnMemberQuickContactClickListener listener) {
        super(context, memberInfos);
        mListener = listener;
    }

    @Override
    public MemberQuickContactView createView(Context context) {
        MemberQuickContactView contactView = new MemberQuickContactView(context);
        contactView.setOnMemberQuickContactClickListener(mListener);
        return contactView;
    }

    @Override
    public void bindData(MemberInfo item, MemberQuickContactView view) {
        view.setMember(item.getMember(), item.getContact());
    }

    @Override
    public Filter getFilter() {
        if (mContactsFilter == null) {
            // Runs only once, because mContactsFilter stays set after this; the snapshot therefore
            // holds the full list only if no filtering has changed the items before this first
            // call.
            mOriginalMemberInfos = new ArrayList<>(getCount());
            for (int i = 0; i < getCount(); i++) {
                mOriginalMemberInfos.add(getItem(i));
            }
            mContactsFilter = new ContactsFilter();
        }
        return mContactsFilter;
    }

    private class ContactsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String query;
            List<MemberInfo> memberInfos = new ArrayList<>();
            FilterResults results = new FilterResults();
            // A null or empty query skips matching and returns a copy of the whole snapshot, which
            // is how removing the filter works.
            if (charSequence != null && charSequence.length() > 0) {
                // The query and each name are both lowercased with the English locale, so matching
                // ignores case: the query "ANN" becomes "ann" and matches "Joanna".
                query = charSequence.toString().toLowerCase(Locale.ENGLISH);
                filter(query, memberInfos);
                results.values = new ArrayList<>(memberInfos);
                results.count = memberInfos.size();
            } else {
                results.values = new ArrayList<>(mOriginalMemberInfos);
                results.count = mOriginalMemberInfos.size();
            }
            return results;
        }

        private void filter(String query, List<MemberInfo> matchedContacts) {
            String matcher;
            for (MemberInfo memberInfo : mOriginalMemberInfos) {
                // Rows with a member match on the member name; rows without a member, which hold
                // only a contact, match on the contact's full name.
                matcher = memberInfo.getMember() == null ? memberInfo.getContact().getFullName() : memberInfo.getMember().getName();
                matcher = matcher.toLowerCase(Locale.ENGLISH);
                // A plain substring test, so a match can fall anywhere in the name, not only at
                // its start.
                if (matcher.contains(query)) {
                    matchedContacts.add(memberInfo);
                }
            }
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replaces the adapter contents with the filter results on the UI thread, then
            // refreshes the list.
            clear();
            addAll((List<MemberInfo>) filterResults.values);
            notifyDataSetChanged();
        }
    }


}
