/*
 * Backs a letter-indexed activity picker. The list is split into sections wherever an item's first
 * character changes, and these section starts feed both the sticky headers and the SectionIndexer
 * methods. A full copy of the initial list is kept so that the filter always searches the complete
 * set. Each filter result replaces the shown list, and the section arrays are rebuilt from it.
 * Only adjacent items with the same first character share a section, so an unsorted list repeats a
 * letter across several sections.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Adapter that displays activities with sticky headers by first letter of the name
 */
public class ActivityPickerAdapter extends FrequentActivityPickerAdapter
        implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Unfiltered snapshot copied in the constructor; every filter pass searches this list, and an
     * empty constraint restores it.
     */
    private List<Discipline> originalActivities;

    private LayoutInflater mInflater;

    /**
     * The currently shown list: the constructor's list at first, then whatever the last filter
     * published.
     */
    private List<Discipline> mActivities;

    /**
     * Start position of each section in mActivities, in ascending order; it is null after a filter
     * yields no matches.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    private Filter filter;

    private class HeaderViewHolder {
        TextView letter;
    }

    public ActivityPickerAdapter(Context context, List<Discipline> activities) {
        super(context, activities);
        mInflater = LayoutInflater.from(context);
        this.mActivities = activities;

        // The section arrays are built only for a non-empty list, because getSectionIndices reads
        // the name at position 0.
        if (!activities.isEmpty()) {
            mSectionIndices = getSectionIndices();
            mSectionLetters = getSectionLetters();
        }

        originalActivities = new ArrayList<>(this.mActivities);
    }

    /**
     * Walks the list once and records every index whose first character differs from the previous
     * item's; "Aerobic", "Athletics", "Boxing" give [0, 2]. Characters are compared exactly, so
     * "a" and "A" start different sections.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        char lastFirstChar = getName(0).charAt(0);
        sectionIndices.add(0);
        for (int i = 1; i < mActivities.size(); i++) {
            if (getName(i).charAt(0) != lastFirstChar) {
                lastFirstChar = getName(i).charAt(0);
                sectionIndices.add(i);
            }
        }
        int[] sections = new int[sectionIndices.size()];
        for (int i = 0; i < sectionIndices.size(); i++) {
            sections[i] = sectionIndices.get(i);
        }
        return sections;
    }

    private Character[] getSectionLetters() {
        Character[] letters = new Character[mSectionIndices.length];
        for (int i = 0; i < mSectionIndices.length; i++) {
            // Takes the first character of each section's first item; [0, 2] for the names above
            // gives ['A', 'B'].
            letters[i] = getName(mSectionIndices[i]).charAt(0);
        }
        return letters;
    }

    @Override
    public int getCount() {
        return mActivities.size();
    }

    @Override
    public Discipline getItem(int position) {
        return mActivities.get(position);
    }

    public String getName(int position) {
        return getItem(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current list, so the same item gets a different id after
        // filtering.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        View view;
        // Reuses a recycled header view and its cached holder when one is passed in, and inflates
        // a new header only otherwise.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.choose_activity_header, parent, false);
            holder.letter = view.findViewById(R.id.chooseActivityHeaderLetter);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderViewHolder) view.getTag();
        }
        String firstChar = String.valueOf(getName(position).subSequence(0, 1)
                .charAt(0));
        holder.letter.setText(firstChar);

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first character's code, so items sharing that character share one
        // sticky header; e.g. every name starting with 'B' gets 66.
        return getName(position).subSequence(0, 1).charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        int pos;
        // Out-of-range sections are clamped to the first or last one; e.g. section 5 with two
        // sections returns mSectionIndices[1].
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        pos = mSectionIndices[section];
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the section before the first start that lies past the position. With starts [0,
        // 2], position 1 gives 0, and position 2 falls through to the last section, 1.
        for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
        }
        return mSectionIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused afterwards.
        if (filter == null) {
            filter = new ActivityFilter();
        }
        return filter;
    }

    private class ActivityFilter extends Filter {

        /**
         * Android's Filter runs this on a worker thread and publishResults on the UI thread, so
         * only publishResults touches the adapter's shown list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case because both sides are lowered with the English locale.
            constraint = constraint.toString().toLowerCase(Locale.ENGLISH);
            FilterResults result = new FilterResults();
            if (constraint.length() > 0) {
                // Prefix matches are gathered first. A second pass then appends items that contain
                // the text elsewhere, skipping those already taken. For "ball" this lists "Ballet"
                // before "Football", with each group kept in original order.
                final List<Discipline> filterActivities = new ArrayList<>();
                for (Discipline a : originalActivities) {
                    String name = a.getName().toLowerCase(Locale.ENGLISH);
                    if (name.startsWith(((String) constraint))) {
                        filterActivities.add(a);
                    }
                }

                for (Discipline a : originalActivities) {
                    if (!filterActivities.contains(a)) {
                        if (a.getName().toLowerCase(Locale.ENGLISH).contains(((String) constraint))) {
                            filterActivities.add(a);
                        }
                    }
                }

                result.count = filterActivities.size();
                result.values = filterActivities;
            } else {
                result.values = originalActivities;
                result.count = originalActivities.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Section arrays are recomputed for the filtered list.
            mActivities = (List<Discipline>) results.values;
            if (!mActivities.isEmpty()) {
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
            } else {
                mSectionIndices = null;
                mSectionLetters = null;
            }
            notifyDataSetChanged();
        }
    }
}
