/*
 * Shows a club's groups and their members in an expandable list, with every group expanded. Taps
 * on a member row or a group header go to the presenter, which calls back into this fragment to
 * post a bus event or start the not-premium tutorial. The search menu item forwards each query
 * change and its open or close state to the presenter. The list's state is saved when the view is
 * destroyed and restored when initGroups installs a new adapter, so position and expansion survive
 * a rotation.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Filter;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.crm.ui.group.attendance.GroupAttendanceFragment;
import com.pelnenix.android.easycoach.crm.ui.member.attendance.MemberAttendanceFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContentFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.menu.SearchActionItem;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.group.GroupAttendanceReportView;

import java.util.List;

public class AttendanceReportFragment extends EasyCoachBaseContentFragment implements AttendanceReportView {

    /**
     * Key under which newInstance stores the club id that onViewCreated reads back.
     */
    private final static String ARG_CLUB_ID = "club_id";

    /**
     * Created once in onCreate, so it and the groups it caches outlive a destroyed and rebuilt
     * view.
     */
    private AttendanceReportPresenter mPresenter;

    protected ExpandableListView mMembersList;
    private AttendanceReportMembersAdapter mAdapter;

    /**
     * Set in onDestroyView and used by initGroups when the new list view has no adapter yet to
     * take state from.
     */
    private Parcelable mListStateBeforeDestroyView;

    public static AttendanceReportFragment newInstance(long clubId) {
        AttendanceReportFragment fragment = new AttendanceReportFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(ARG_CLUB_ID, clubId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter gets this fragment as its view and a GroupModelImpl as the source of
        // groups.
        mPresenter = new AttendanceReportPresenterImpl(this, new GroupModelImpl());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ATTENDANCE_REPORT.toEvent();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be assigned before initViews, which attaches listeners and the empty view to it.
        mMembersList = (ExpandableListView) view.findViewById(R.id.attendanceReportMembersList);

        initViews();

        // Without arguments no data is requested and the list keeps its empty view.
        if (getArguments() != null) {
            long clubId = getArguments().getLong(ARG_CLUB_ID);

            // The first call starts a background load, and later calls reuse the cached groups;
            // both paths end in initGroups.
            mPresenter.loadData(clubId);
        }
    }

    @Override
    public void onDestroyView() {
        if (mMembersList != null) {
            // Captured here because the list view is discarded with the fragment's view;
            // initGroups restores it onto the next list.
            mListStateBeforeDestroyView = mMembersList.onSaveInstanceState();
        }

        super.onDestroyView();
    }

    private void initViews() {
        // groupId and childId are positions in the adapter; returning true marks the click as
        // handled.
        mMembersList.setOnChildClickListener((expandableListView, view, groupId, childId, id) -> {
            mPresenter.showMemberAttendanceReport(mAdapter.getGroup(groupId), mAdapter.getChild(groupId, childId));
            return true;
        });

        // The empty view is built for each new list view, since the old one goes with the
        // destroyed view.
        mMembersList.setEmptyView(EmptyViewFactory.buildForList(this, mMembersList));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Anonymous search item that forwards every text change to the presenter and reports the
        // change as handled.
        new SearchActionItem() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (mPresenter != null) {
                    mPresenter.onSearchQueryChanged(newText);
                }

                return true;
            }
        }
                .setSearchActionModeListener(mSearchActionModeListener)
                .addMenu(getBaseActivity(), menu, R.string.fragment_crm_search_groups_members);
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void initGroups(List<Group> groups) {
        // Does nothing while the base class's isAlive flag is false, because the presenter can
        // call this when its background load completes.
        if (isAlive) {
            // When orientation is changed onSavedInstanceState are lost. Savedinstance is overridden with saved instance before fragment view is destroyed
            Parcelable mListState = mListStateBeforeDestroyView;
            // Change adapter but this function loses the state
            if (mMembersList.getAdapter() != null) {
                // If this list already has an adapter, its current state is newer than the saved
                // one and is used instead.
                mListState = mMembersList.onSaveInstanceState();
            }

            // A new adapter is built on each call, with the current orientation and the listener
            // for group header taps.
            mAdapter = new AttendanceReportMembersAdapter(requireContext(), groups, isPortraitOrientation(), mAttendanceReportSelectedListener);
            mMembersList.setAdapter(mAdapter);

            // For example, after a rotation the new list has no adapter, so the state saved in
            // onDestroyView is restored here.
            if (mListState != null) {
                mMembersList.onRestoreInstanceState(mListState);
                mAdapter.notifyDataSetChanged();
            }

            // Every group is expanded after the restore, so all members are visible whatever the
            // restored state was.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                mMembersList.expandGroup(i);
            }
        }
    }

    @Override
    public void showMemberAttendanceReportView(Member member, boolean searchModeActive) {
        // While search is open, the global search is hidden before the member report event is
        // posted.
        if (searchModeActive) {
            bus().post(new BusEvents.BusEventHideGlobalSearch());
        }

        bus().post(new BusEvents.BusEventMemberSelected(member, MemberAttendanceFragment.class));
    }

    @Override
    public void showGroupAttendanceReportView(Group group, boolean searchModeActive) {
        if (searchModeActive) {
            bus().post(new BusEvents.BusEventHideGlobalSearch());
        }

        bus().post(new BusEvents.BusEventGroupSelected(group, GroupAttendanceFragment.class));
    }

    @Override
    public void showGroupNotPremiumTutorial() {
        // Group reports of non-premium groups are replaced by this tutorial activity.
        if (isAlive) {
            startActivity(NotPremiumTutorialActivity.newInstance(requireContext()));
        }
    }

    @Override
    public void toggleAdapterSearchMode(boolean searchModeActive) {
        // The adapter is null until initGroups has run, so calls made before that are dropped.
        if (isAlive && mAdapter != null) {
            mAdapter.setSearchMode(searchModeActive);
        }
    }

    @Override
    public void removeMembersListFilter(Filter.FilterListener listener) {
        if (isAlive && mAdapter != null) {
            // Runs the filter with a null query; the listener is called when this asynchronous
            // filtering finishes, and the presenter's listener then turns off the adapter's search
            // mode.
            mAdapter.getFilter().filter(null, listener);
        }
    }

    @Override
    public void filterMembersList(String searchQuery) {
        if (isAlive && mAdapter != null) {
            // Filtering runs asynchronously and passes no completion listener.
            mAdapter.getFilter().filter(searchQuery);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_attendance_report;
    }

    @Override
    protected int getTitleRes() {
        return R.string.fragment_home_attendance_report;
    }

    /**
     * Opening the search action mode enters the presenter's search mode, and closing it cancels
     * search.
     */
    private final SearchActionItem.SearchActionModeListener mSearchActionModeListener = new SearchActionItem.SearchActionModeListener() {
        @Override
        public void onSearchActionModeStateChanged(boolean visible) {
            if (visible) {
                mPresenter.openSearch();
            } else {
                mPresenter.cancelSearch();
            }
        }
    };

    /**
     * Called by group header views with the tapped group's position in the adapter.
     */
    private final GroupAttendanceReportView.OnGroupAttendanceReportSelectedListener mAttendanceReportSelectedListener = groupPosition -> {
        // Adapter is null until the groups have been loaded
        if (mAdapter != null) {
            mPresenter.showGroupAttendanceReport(mAdapter.getGroup(groupPosition));
        }
    };
}
