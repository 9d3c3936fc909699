package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Filterable;

import androidx.collection.LongSparseArray;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.SelectMembersAdapter;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;
import java.util.ListIterator;

/**
 * Base list of a club's groups and members, loaded in the background and optionally synced from
 * the server first. Subclasses supply the loading and the adapter.
 */
public abstract class SelectMembersFragment extends EasyCoachBaseDialogFragment
        implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener
{
    protected static final String ARG_SHOW_AS_DIALOG = "show_dialog";

    private SelectMembersAdapter mAdapter;
    protected ExpandableListView mListView;
    private long mClubId;

    // The following are used to restore the state in the expandable list
    // view after the filter finishes
    private LongSparseArray<Boolean> mExpandableListState;


    // ----------------------------------------------------------------------------
    // LIFECYCLE
    // ----------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The options menu is only requested when a subclass enables search.
        setHasOptionsMenu(hasSearchMenu());

        // Check if fragment should be shown as a dialog instead of as an activity
        if(getArguments() != null) {
            // A missing flag reads as false, so the fragment is then not shown as a dialog.
            setShowsDialog(getArguments().getBoolean(ARG_SHOW_AS_DIALOG));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // mListView and mClubId must be set before initViews and initMemberList, which both read
        // them.
        super.onViewCreated(view, savedInstanceState);

        // Get view references
        mListView = view.findViewById(R.id.selectMembersList);

        // Get selected club id
        mClubId = PrefUtils.loadSelectedClub();

        // Initialize views
        initViews();

        // Initialize member list
        initMemberList();
    }

    public void initViews()
    {
        // Init Swipe Refreshing
        ViewUtils.initSwipeRefreshing(getView());

        // The layout may lack the list, so listeners are attached only when it exists.
        if(getListView() != null) {
            // Add listeners
            getListView().setOnChildClickListener(this);
            getListView().setOnGroupClickListener(this);
        }
    }

    @Override
    public void onRefresh()
    {
        // A manual refresh passes 0 hours instead of the default 24, so the last update is checked
        // against a zero age limit.
        handleRefresh();
    }


    // ----------------------------------------------------------------------------
    // LOAD MEMBERS
    // ----------------------------------------------------------------------------

    // Create an instance of adapter
    protected abstract SelectMembersAdapter createAdapter(Context context, List<Group> groups);

    // Loads and returns list of groups (called on a background thread)
    protected abstract List<Group> loadGroups(long clubId);

    // Workers that loads and adds groups & members
    private class LoadGroupsMembersTask extends AsyncTask<Integer, Void, List<Group>>
    {
        /**
         * The club id is captured when the task is created, so a later change of selected club
         * does not affect a running load.
         */
        private final long clubId;
        private final Context context;

        private LoadGroupsMembersTask(long clubId, Context context)
        {
            this.clubId = clubId;
            this.context = context;
        }

        @Override
        protected List<Group> doInBackground(Integer... maxHoursAgo)
        {
            // Get max hours ago
            int maxHours = Constants.UPDATE_LONG;
            // With no argument, the age limit stays at 24 hours.
            if(maxHoursAgo != null && maxHoursAgo.length != 0) {
                maxHours = maxHoursAgo[0];
            }

            // Check if data should be fetched from the server
            LastUpdate lastUpdate = new LastUpdateDAO().load(LastUpdate.fromClub(LastUpdate.CLUB_DASHBOARD, clubId));
            // The server is contacted only with a network connection and when the last update
            // record asks for it. Otherwise groups come from local data only.
            if(NetworkUtils.isNetworkAvailable(context) && lastUpdate.shouldUpdate(maxHours)) {
                // Show sync
                publishProgress();

                // Download and sync data
                CrmService.downloadClubDashboard(context, clubId);
                // The three downloads run one after another on the background thread and finish
                // before loadGroups reads the local data.
                CrmService.downloadClubMemberProfiles(context, clubId);
                CrmService.downloadClubGroupProfiles(context, clubId);
            }

            // Load and return groups with members
            return loadGroups(clubId);
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            // Runs on the UI thread, so the view can be touched here.
            super.onProgressUpdate(values);

            // Show sync wheel
            ViewUtils.setSwipeRefreshing(getView(), true, true);
        }

        @Override
        protected void onPostExecute(List<Group> groups)
        {
            super.onPostExecute(groups);
            // The fragment may be gone when the load finishes. In that case no UI work is done.
            if(!isAlive) {
                return;
            }

            // Hide sync wheel
            ViewUtils.setSwipeRefreshing(getView(), false, true);

            // Pre-create adapter
            onPreCreateAdapter(groups);

            // Create and attach adapter to the list
            mAdapter = createAdapter(context, groups);
            // The adapter is created even without a list, so getAdapter is non-null from here on.
            if(getListView() != null) {
                getListView().setAdapter(getAdapter());
            }

            // Post-create adapter
            onPostCreateAdapter();
        }
    }

    /**
     * Null until the first load has finished.
     */
    protected SelectMembersAdapter getAdapter()
    {
        return mAdapter;
    }

    protected ExpandableListView getListView()
    {
        return mListView;
    }

    // Initiate loading of group members
    private void initMemberList(int maxHoursAgo)
    {
        // Without an activity no task starts and the list stays empty.
        if(getActivity() != null) {
            // Load and display groups
            new LoadGroupsMembersTask(mClubId, getActivity()).execute(maxHoursAgo);
        }
    }

    // Initiate loading of group members
    private void initMemberList()
    {
        // Load and display groups
        initMemberList(Constants.UPDATE_LONG);
    }

    // Called when members are loaded and before adapter is created
    protected void onPreCreateAdapter(List<Group> groups)
    {
        // No default implementation
    }

    // Called when members are loaded and adapter is created
    protected void onPostCreateAdapter()
    {
        // No default implementation
    }

    /**
     * Changes the given list in place and returns the same instance. Groups whose members
     * Utils.isEmpty reports as empty are dropped.
     */
    protected List<Group> removeEmptyGroups(List<Group> groups)
    {
        ListIterator<Group> iterator = groups.listIterator();
        while(iterator.hasNext()) {
            if(Utils.isEmpty(iterator.next().getMembers())) {
                iterator.remove();
            }
        }

        return groups;
    }

    private void handleRefresh()
    {
        initMemberList(Constants.UPDATE_FORCE);
    }


    // ----------------------------------------------------------------------------
    // EVENT HANDLERS
    // ----------------------------------------------------------------------------

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        // Returning false keeps the list's default expand and collapse on group click.
        return false;
    }


    // ----------------------------------------------------------------------------
    // MENU
    // ----------------------------------------------------------------------------

    /**
     * Handle adding and implementing search menu. Override to true to handle it as well.
     */
    protected boolean hasSearchMenu()
    {
        // Not enabled
        return false;
    }

    protected void handleQueryTextChange(String newText)
    {
        // Queries that arrive before the adapter is attached, or after the fragment is gone, are
        // ignored.
        if(!isAlive || newText == null || getListView() == null || getListView().getExpandableListAdapter() == null){
            return;
        }

        Filterable adapter = (Filterable) getListView().getExpandableListAdapter();
        if(!newText.isEmpty()) {
            // Expand all
            if(mExpandableListState == null) {
                // The state is saved only on the first non-empty query of a search. Later
                // keystrokes keep that snapshot, so clearing returns to the pre-search layout.
                saveExpandedStateAndExpand();
            }

            // Filter
            adapter.getFilter().filter(newText);
        }

        // Reset list if text is empty
        else {
            // Restoring waits for the filter callback, since the group count is only final once
            // filtering completes.
            adapter.getFilter().filter(newText, filterResults -> restoreExpandedState());
        }

        // Scroll to right position
        getListView().smoothScrollToPosition(0);
    }


    // ----------------------------------------------------------------------------
    // EXPANDABLE LIST STATE
    // ----------------------------------------------------------------------------

    private void saveExpandedStateAndExpand()
    {
        if(getListView() == null || getListView().getExpandableListAdapter() == null){
            return;
        }

        // Initialize state array
        final int totalGroups = getListView().getExpandableListAdapter().getGroupCount();
        // Keys are group positions, not group ids, so restoring matches groups by position.
        mExpandableListState = new LongSparseArray<>(totalGroups);

        // Iterate over the groups and save the state of the list
        for (int g = 0; g < totalGroups; g++) {
            mExpandableListState.put(g, getListView().isGroupExpanded(g));

            // Expand current group
            getListView().expandGroup(g);
        }
    }

    private void restoreExpandedState()
    {
        if(getListView() == null || getListView().getExpandableListAdapter() == null || mExpandableListState == null){
            return;
        }

        // Iterate over the saved state and restore the state of the list
        for (int index = 0; index < mExpandableListState.size(); index++) {
            // Check if index is in bounds
            int groupPosition = (int) mExpandableListState.keyAt(index);
            // Filtering can shrink the group count, so saved positions past the end are skipped.
            if (groupPosition < getListView().getExpandableListAdapter().getGroupCount()) {
                // Expand or collapse group
                if (mExpandableListState.get(groupPosition, false)) {
                    getListView().expandGroup(groupPosition);
                } else {
                    getListView().collapseGroup(groupPosition);
                }
            }
        }

        // Reset expanded state
        mExpandableListState = null;
    }



}
