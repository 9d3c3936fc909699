/*
 * Groups page of the calendar filter: a background task loads the club's groups, and a custom
 * adapter shows each one as a row with a colour swatch and a checkable name. The adapter is given
 * mGroups itself, so row positions and list indexes always agree, and checked positions are saved
 * as the filter's included group ids. The row view implements Checkable, so the ListView's
 * multi-choice state drives the CheckedTextView inside it.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CalendarFilterGroupsFragment extends CalendarFilterBaseFragment {

    /**
     * Filled by LoadGroupsTask and passed straight to the adapter; null until then.
     */
    private List<Group> mGroups;

    @Override
    protected void createAdapter() {
        new LoadGroupsTask().execute();
    }

    @Override
    protected void initFilter() {
        // if filter does not contain groups, clear all selections
        if (Utils.isEmpty(getCalendarFilter().getIncludedGroups())) {
            resetFilter();
        } else {
            // Marks rows whose group id appears in the stored set.
            for (int i = 0; i < mGroups.size(); i++) {
                Group group = mGroups.get(i);
                if (getCalendarFilter().getIncludedGroups().contains(group.getId())) {
                    checkItem(i, true);
                }
            }
        }
    }

    @Override
    protected void resetFilter() {
        // The null check on mGroups makes a reset before loading a no-op.
        for (int i = 0; mGroups != null && i < mGroups.size(); i++) {
            checkItem(i, false);
        }
    }

    @Override
    public void saveFilter(SparseBooleanArray selectedItems) {
        // Cleared before the null check, so a null selection saves no groups.
        getCalendarFilter().setIncludedGroups(new ArrayList<Long>());
        if (selectedItems == null) {
            return;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            // Only true entries count; the key is the row position, so key 2 adds
            // mGroups.get(2).getId().
            if (selectedItems.get(selectedItems.keyAt(i))) {
                getCalendarFilter().getIncludedGroups().add(mGroups.get(selectedItems.keyAt(i)).getId());
            }
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.fragment_calendar_filter_groups;
    }

    private class LoadGroupsTask extends AsyncTask<Void, Void, List<Group>> {

        @Override
        protected List<Group> doInBackground(Void... voids) {
            // Stores the list on the fragment before returning it, so position lookups and the
            // adapter share the same list object.
            mGroups = new GroupDAO().loadList(getCalendarFilter().getClubId(), false);
            return mGroups;
        }

        @Override
        protected void onPostExecute(List<Group> groups) {
            if (getActivity() != null) {
                // Uses mGroups rather than the result parameter; both are the list returned by
                // doInBackground.
                FilterGroupsAdapter adapter = new FilterGroupsAdapter(getActivity(), mGroups);
                onAdapterReady(adapter);
            }
        }
    }

    private static class FilterGroupsAdapter extends ArrayAdapter<Group> {

        public FilterGroupsAdapter(Context context, List<Group> groups) {
            super(context, R.layout.calendar_filter_group_row, groups);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            CalendarFilterGroupRow view;
            // Reuses a recycled row when one is given; the cast holds because this adapter only
            // ever creates CalendarFilterGroupRow views.
            if (convertView == null) {
                view = new CalendarFilterGroupRow(getContext());
            } else {
                view = (CalendarFilterGroupRow) convertView;
            }
            Group group = getItem(position);
            // Only text and colour are set here; the ListView applies the checked state through
            // Checkable.
            view.setGroup(group);
            return view;
        }
    }

    /**
     * A ListView in multi-choice mode sets the checked state on rows that implement Checkable, so
     * this row passes every check call on to its CheckedTextView.
     */
    public static class CalendarFilterGroupRow extends LinearLayout implements Checkable {

        protected ImageView mColorView;
        protected CheckedTextView mNameView;

        public CalendarFilterGroupRow(Context context) {
            super(context);
            // Inflates the row layout and attaches its children to this LinearLayout.
            LayoutInflater.from(context).inflate(R.layout.calendar_filter_group_row, this, true);
            mNameView = (CheckedTextView) findViewById(android.R.id.text1);
            mColorView = (ImageView) findViewById(R.id.calendarFilterGroupRowColor);
            setOrientation(HORIZONTAL);
        }

        private void setGroup(Group group) {
            mNameView.setText(group.getName());
            // The swatch uses the group's colour, with the default colour resource id passed to
            // Group.getColor.
            mColorView.setImageDrawable(new ColorDrawable(group.getColor(R.color.default_group_color)));
        }

        @Override
        public void setChecked(boolean checked) {
            mNameView.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return mNameView.isChecked();
        }

        @Override
        public void toggle() {
            mNameView.toggle();
        }
    }
}
