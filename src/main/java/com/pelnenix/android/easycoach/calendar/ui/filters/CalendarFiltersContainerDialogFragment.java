/*
 * Dialog that hosts the three calendar filter pages in a ViewPager and owns the CalendarFilterItem
 * they all edit. On creation it loads the club's saved filter from preferences, or starts a new
 * one, and builds the pager: in portrait the pages are tabs, and in landscape they show side by
 * side at part widths. Saving asks each page it can reach to write its checks into the shared
 * item, then logs and persists the item, dismisses the dialog and notifies the listener.
 * Cancelling only dismisses, so no page writes anything.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;

public class CalendarFiltersContainerDialogFragment extends EasyCoachBaseDialogFragment {

    /**
     * Bundle key for the club id passed through newInstance.
     */
    private static final String ARG_CLUB_ID = "club_id";

    /**
     * Page positions used by FilterPagerAdapter for order, widths and titles.
     */
    private static final int FILTER_TYPES = 0;
    private static final int FILTER_GROUPS= 1;
    private static final int FILTER_COACHES = 2;

    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;
    protected TextView mSaveButton;

    /**
     * The single filter instance that child pages read and write through getParentFragment; it is
     * set in onViewCreated.
     */
    private CalendarFilter.CalendarFilterItem mCalendarFilter;

    private OnCalendarFilterSavedListener mCalendarFilterSavedListener;

    public void setCalendarFilterSavedListener(OnCalendarFilterSavedListener calendarFilterSavedListener) {
        mCalendarFilterSavedListener = calendarFilterSavedListener;
    }

    public static CalendarFiltersContainerDialogFragment newInstance(long clubId) {
        CalendarFiltersContainerDialogFragment fragment = new CalendarFiltersContainerDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_filters_container;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // The dialog takes 90% of the display width at full height; a 1080 px display gives 972
        // px.
        int width = (int) (Utils.getDisplayWidthInPixels(getActivity()) * 0.9);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        long clubId = getArguments().getLong(ARG_CLUB_ID);
        mCalendarFilter = PrefUtils.loadCalendarFilter(clubId);
        // There is no saved filter for this club yet, so start from an empty one for it.
        if (mCalendarFilter == null) {
            mCalendarFilter = new CalendarFilter.CalendarFilterItem(clubId);
        }

        mViewPager.setAdapter(new FilterPagerAdapter(getActivity(), getChildFragmentManager()));
        // Keeps two pages on each side alive, so all three pages stay created and handleSaveClick
        // can reach each of them.
        mViewPager.setOffscreenPageLimit(2);

        // Portrait shows the tabs and hides the header; landscape hides the tabs and relies on
        // each page's own title.
        if (isPortraitOrientation()) {
            mTabLayout.setupWithViewPager(mViewPager);
            view.findViewById(R.id.calendarFiltersHeader).setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }

        mSaveButton.setText(R.string.fragment_calendar_filter_apply_filters);
    }

    private void initViews(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.calendarFiltersViewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.calendarFiltersTabLayout);
        mSaveButton = (TextView) view.findViewById(R.id.saveButton);
        View cancelButton = view.findViewById(R.id.cancelButton);

        mSaveButton.setOnClickListener(view1 -> handleSaveClick());
        cancelButton.setOnClickListener(view12 -> handleCancelClick());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CALENDAR_FILTER.toEvent();
    }

    public CalendarFilter.CalendarFilterItem getCalendarFilter() {
        return mCalendarFilter;
    }

    public void handleSaveClick() {
        // A page that comes back null is skipped, so whatever that page last wrote to the filter
        // stays as it was.
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            Fragment fragment = Utils.getFragmentFromViewPager(getChildFragmentManager(), mViewPager, i);
            if (fragment != null && fragment instanceof CalendarFilterBaseFragment) {
                ((CalendarFilterBaseFragment) fragment).saveFilter();
            }
        }

        // The filter is logged and persisted only after every page found has written its
        // selection.
        logAnalyticsEvent(getCalendarFilter());
        PrefUtils.saveCalendarFilter(getCalendarFilter());

        getDialog().dismiss();

        // The listener is called only after the filter is saved and the dialog dismissed.
        if (mCalendarFilterSavedListener != null) {
            mCalendarFilterSavedListener.onCalendarFiltersSaved();
        }
    }

    private void logAnalyticsEvent(CalendarFilter.CalendarFilterItem filter) {
        LogEvent event = LogEvent.EventL.CALENDAR_FILTER.toEvent();
        // Types are logged as one string joined with semicolons; groups and coaches are logged
        // only as counts, with 0 when the list is null.
        event.param("types", Utils.join(";", filter.getIncludedTypes()));
        event.param("groups", filter.getIncludedGroups() == null ? 0 : filter.getIncludedGroups().size());
        event.param("coaches", filter.getIncludedManagers() == null ? 0 : filter.getIncludedManagers().size());

        LogUtils.onEvent(event);
    }

    public void handleCancelClick() {
        // quit without saving
        getDialog().dismiss();
    }

    private static class FilterPagerAdapter extends FragmentPagerAdapter {

        private Resources res;

        public FilterPagerAdapter(Context context, FragmentManager fm) {
            super(fm);

            res = context.getResources();
        }

        @Override
        public float getPageWidth(int position) {
            // Portrait keeps full-width pages; in landscape the types page takes 0.3 of the width
            // and each other page 0.35, so all three together fill 1.0.
            if (res.getBoolean(R.bool.portrait)) {
                return super.getPageWidth(position);
            }
            switch (position) {
                case FILTER_TYPES : return 0.3f;
                default: return 0.35f;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new page for each position the pager asks for; an unknown position gives
            // null.
            switch (position) {
                case FILTER_TYPES : return new CalendarFilterTypesFragment();
                case FILTER_GROUPS: return new CalendarFilterGroupsFragment();
                case FILTER_COACHES: return new CalendarFilterCoachesFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case FILTER_COACHES: return res.getString(R.string.fragment_calendar_filter_coaches);
                case FILTER_GROUPS: return res.getString(R.string.fragment_calendar_filter_groups);
                case FILTER_TYPES: return res.getString(R.string.fragment_calendar_filter_types);
            }
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at three pages, one for each FILTER_ constant.
            return 3;
        }
    }

    /**
     * Implemented by whoever opens the dialog to react once the filters have been saved.
     */
    public interface OnCalendarFilterSavedListener {
        void onCalendarFiltersSaved();
    }
}
