/*
 * Shared base for the filter pages shown inside CalendarFiltersContainerDialogFragment: once the
 * view exists it binds the list, title and reset button, then asks the subclass to build its
 * adapter. A subclass hands the finished adapter to onAdapterReady, which installs it in
 * multi-choice mode and then calls initFilter so the checks match the stored filter. Checked
 * positions flow back through saveFilter into the subclass, which writes them into the
 * CalendarFilterItem held by the parent dialog, the one piece of state all pages share.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;

public abstract class CalendarFilterBaseFragment extends EasyCoachBaseFragment {

    protected ListView mFilterList;
    protected TextView mTitleView;

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_filter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before createAdapter, because a subclass may call onAdapterReady
        // straight away, and that uses mFilterList and mTitleView.
        initViews(view);

        createAdapter();
    }

    private void initViews(View view) {
        mFilterList = (ListView) view.findViewById(R.id.calendarFilterListView);
        mTitleView = (TextView) view.findViewById(R.id.calendarFilterTitle);

        View resetButton = view.findViewById(R.id.calendarFilterResetButton);
        resetButton.setOnClickListener(view1 -> handleResetFilterClick());
    }

    /**
     * Subclasses call this once their data is ready, either directly or when a background load
     * finishes; a null adapter is ignored, which leaves the list empty and initFilter uncalled.
     */
    protected void onAdapterReady(ListAdapter adapter) {
        if (adapter != null) {
            mFilterList.setAdapter(adapter);
            // Multi-choice mode makes the ListView track checked rows, which is what saveFilter
            // later reads back.
            mFilterList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // In landscape the pages sit side by side with no tabs, so each page shows its own
            // title; in portrait the tab label already names the page.
            if (!isPortraitOrientation()) {
                mTitleView.setText(getTitleRes());
            } else {
                mTitleView.setVisibility(View.GONE);
            }
            // Runs after the adapter is set, so checked positions refer to the rows just
            // installed.
            initFilter();
        }
    }

    //save current selected items to filter
    public void saveFilter() {
        // The map goes from row position to checked state and can hold false entries for unchecked
        // rows, so subclasses test each value.
        saveFilter(mFilterList.getCheckedItemPositions());
    }

    /*
     *  Parameters:
     *  item - position of the item in the list to check/uncheck
     *  value - true = checked, false = unchecked
     */
    protected void checkItem(int item, boolean value){
        mFilterList.setItemChecked(item, value);
    }

    protected ListAdapter getAdapter(){
        return mFilterList.getAdapter();
    }

    //return string resource for title
    protected abstract int getTitleRes();

    //update UI with values in filter
    protected abstract void initFilter();

    //fill adapter with data
    protected abstract void createAdapter();

    //set all values in adapter to non-checked
    protected abstract void resetFilter();

    //save selected items to filter
    public abstract void saveFilter(SparseBooleanArray selectedItems);

    public void handleResetFilterClick() {
        resetFilter();
    }

    /**
     * Returns the filter owned by the parent dialog, or null when there is no parent; the cast
     * assumes the parent is always CalendarFiltersContainerDialogFragment.
     */
    protected CalendarFilter.CalendarFilterItem getCalendarFilter() {
        CalendarFiltersContainerDialogFragment parentFragment = (CalendarFiltersContainerDialogFragment) getParentFragment();
        if (parentFragment != null) {
            return parentFragment.getCalendarFilter();
        } else {
            return null;
        }
    }
}
