/*
 * Drives the club CRM screen: it loads a club's groups and members, keeps them in sync with the
 * server, and handles adding members, importing contacts, creating groups and searching. loadData
 * stores the club id and starts LoadCrmTask. That task first shows cached groups and rights from
 * the database, then downloads any sections whose LastUpdate says they are due and shows the
 * result again. The add and import flows run in two steps: the chosen group is stored in
 * mGroupForNewMember, and the view later calls back with names or contact profiles, which are
 * uploaded before a reload. Search is a presenter flag kept in step with the adapter's search
 * mode, and the presenter also serves as the popup menu listener for refresh and search.
 */
package com.pelnenix.android.easycoach.crm.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.widget.Filter;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.api.services.GroupService;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.data.UploadNewMembersTask;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CrmPresenterImpl implements CrmPresenter, PopupMenu.OnMenuItemClickListener {

    private CrmView mCrmView;

    private boolean mIsPortrait;

    /**
     * Set true in the constructor and cleared when a LoadCrmTask finishes.
     */
    private boolean mFirstLoad;

    /**
     * Set by loadData; every later load, group lookup and group creation reads it, so loadData has
     * to run before them.
     */
    private long mClubId;

    /**
     * True from LoadCrmTask.onPreExecute until its onPostExecute; reloadData reads it so a second
     * download task is never started while one is running.
     */
    private boolean mIsRefreshing;

    private GroupModel mGroupModel;

    // The group to which the new member is added.
    private Group mGroupForNewMember;

    // The rights of the current user in the club
    private ClubMemberRights mClubMemberRights;

    /**
     * Gates openSearch, so search cannot be opened on a club without groups.
     */
    private boolean mHasGroups;
    private boolean mSearchMode;

    /**
     * Handed to the view when search is cancelled; the adapter leaves search mode only after the
     * cleared filter has finished running.
     */
    private final Filter.FilterListener mFilterListener = new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int count) {
            getView().toggleAdapterSearchMode(false);
        }
    };

    public CrmPresenterImpl(CrmView view, boolean isPortrait) {
        mIsPortrait = isPortrait;
        mCrmView = view;
        mGroupModel = new GroupModelImpl();

        mFirstLoad = true;
    }

    @Override
    public void loadData(long clubId) {
        // Must be stored before reloadData, because LoadCrmTask copies mClubId in its constructor.
        mClubId = clubId;
        // Interval 0 is forwarded to LastUpdate.shouldUpdate to decide which cached sections are
        // downloaded again.
        reloadData(Constants.UPDATE_FORCE);
    }

    @Override
    public void presentData(List<Group> groups) {
        // Put data in UI
        getView().initMembersList(groups);

        // The lite-club flag is read from the database on the main thread each time data is
        // presented.
        getView().enableAddGroupOrAthlete(mClubMemberRights.canManageAthletes(), new ClubModelImpl().loadLiteClub(mClubId));

        // Restore expanded group items
        List<Long> expandedGroups = PrefUtils.loadCrmExpandedState();
        // No expand state yet, opens all Crm groups by default
        if (expandedGroups == null) {
            // With no saved state every group starts expanded; for example, groups with ids 3 and
            // 7 produce the list [3, 7].
            expandedGroups = new ArrayList<>();
            for (Group g : groups) {
                expandedGroups.add(g.getId());
            }
        }
        // A saved empty list means the user collapsed everything, so nothing is restored.
        if (!expandedGroups.isEmpty()) {
            getView().restoreExpandedState(expandedGroups);
        }
    }

    /**
     * Process the option menu item clicks of the Popup menu.
     *
     * @param item selected item
     * @return true if handled, otherwise false
     */
    private boolean onPopUpMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                handleRefresh();
                return true;
            case R.id.menu_search:
                openSearch();
                return true;
        }
        // Any other item id counts as unhandled.
        return false;
    }

    private void handleRefresh() {
        if (NetworkUtils.isNetworkAvailable(App.getContext()))
            reloadData(Constants.UPDATE_FORCE);
        else
            getView().showNetworkUnavailableMessage();
    }

    private void reloadData(int updateInterval) {
        // While a download is running, only the cached groups are re-read on a LoadGroupsTask and
        // presented; for example, an upload that finishes mid-refresh still updates the list
        // without starting a second sync.
        if (!mIsRefreshing)
            Utils.execute(new LoadCrmTask(mClubId), updateInterval);
        else
            loadGroupsAsync(mClubId, this::presentData);
    }

    public void loadGroupsAsync(long clubId, GroupsLoadCallback callback) {
        // The callback runs on the main thread from onPostExecute.
        new LoadGroupsTask(clubId, callback).execute();
    }

    @Override
    public void openMember(Group group, Member member) {
        // Search is closed first so the list filter is removed before the member is shown
        // elsewhere.
        if (mSearchMode) {
            EventBus.getDefault().post(new BusEvents.BusEventHideGlobalSearch());
            cancelSearch();
        }
        EventBus.getDefault().post(new BusEvents.BusEventMemberSelected(member, false));
    }

    @Override
    public void openGroup(Group group, boolean click) {
        if (mSearchMode) {
            EventBus.getDefault().post(new BusEvents.BusEventHideGlobalSearch());
            cancelSearch();
        }
        // Non-premium groups show the tutorial instead; generated groups open nothing.
        if (group.isNotPremium())
            getView().showGroupNotPremiumTutorial();
        else if (!group.isGenerated())
            EventBus.getDefault().post(new BusEvents.BusEventGroupSelected(group));
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getView().filterMembersList(query);
    }

    @Override
    public void refresh() {
        handleRefresh();
    }

    @Override
    public void saveExpandedState(List<Long> expandedIds) {
        // The stored ids are read back by presentData on the next presentation.
        PrefUtils.saveCrmExpandedState(expandedIds);
    }

    @Override
    public void addMember() {
        if (mClubMemberRights.canManageAthletes()) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                List<Group> groups = mGroupModel.loadForClub(mClubId, false, false);
                // With exactly one group the picker is skipped; with zero or several groups the
                // picker is shown.
                if (groups.size() == 1)
                    addMember(groups.get(0));
                else
                    getView().showGroupPickerForAddMemberView(mClubId);
            } else {
                getView().showNetworkUnavailableMessage();
            }
        }
    }

    @Override
    public void addMember(Group group) {
        // Stored for the later addNewMember call, which the view makes after its input dialog.
        mGroupForNewMember = group;
        getView().showAddMemberView();
    }

    @Override
    public void addNewMember(String firstName, String lastName) {
        // Null until a group has been chosen in this presenter; the value stays set after an
        // upload.
        if (mGroupForNewMember != null) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                List<MemberProfile> profiles = new ArrayList<>();
                profiles.add(createMember(firstName, lastName));
                uploadNewMembers(mGroupForNewMember, profiles);
            } else {
                getView().showNetworkUnavailableMessage();
            }
        } else {
            getView().showUnknownErrorMessage();
        }
    }

    /**
     * Uploads the profiles on a background task, showing progress around it; the overridden hooks
     * call super so the base task's own handling still runs.
     */
    private void uploadNewMembers(Group group, List<MemberProfile> profiles) {

        UploadNewMembersTask task = new UploadNewMembersTask(App.getContext(),
                group.getClubId(), group, profiles, null) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getView().showProgress();
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);

                getView().hideProgress();

                // The result has three states: null means an unknown error, false means forbidden,
                // and true reloads the data with interval -1.
                if (success == null)
                    getView().showUnknownErrorMessage();
                else if (!success)
                    getView().showForbiddenMessage();
                else
                    reloadData(Constants.UPDATE_IGNORE); // Reload CRM data
            }
        };

        Utils.execute(task);
    }

    @Override
    public void importMembers() {
        if (mClubMemberRights.canManageAthletes()) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                List<Group> groups = mGroupModel.loadForClub(mClubId, false, false);
                // Same single-group shortcut as addMember.
                if (groups.size() == 1)
                    importMembers(groups.get(0));
                else
                    getView().showGroupPickerForImportMembersView(mClubId);
            } else {
                getView().showNetworkUnavailableMessage();
            }
        }
    }

    @Override
    public void importMembers(Group group) {
        // Kept for onMembersSelectedForImport, which the view calls after the contact picker
        // closes.
        mGroupForNewMember = group;
        getView().showPhoneContactPicker();
    }

    @Override
    public void onMembersSelectedForImport(List<MemberProfile> profiles) {
        if (mGroupForNewMember != null) {
            if (NetworkUtils.isNetworkAvailable(App.getContext()))
                uploadNewMembers(mGroupForNewMember, profiles);
            else
                getView().showNetworkUnavailableMessage();
        } else {
            // This should never happen
            getView().showUnknownErrorMessage();
        }
    }

    @Override
    public void addGroup() {
        if (NetworkUtils.isNetworkAvailable(App.getContext()))
            getView().showCreateGroupView();
        else
            getView().showNetworkUnavailableMessage();
    }

    @Override
    public void createGroup(String groupName) {
        if (NetworkUtils.isNetworkAvailable(App.getContext()))
            Utils.execute(new CreateGroupTask(App.getContext(), groupName, mClubId));
        else
            getView().showNetworkUnavailableMessage();
    }

    @Override
    public void upgradeToClub() {
        getView().showLoginPageInBrowser();
    }

    private MemberProfile createMember(String firstName, String lastName) {
        return new MemberProfile(firstName, lastName);
    }

    @Override
    public void openSearch() {
        // Opens only once, and only when groups exist.
        if (!mSearchMode && mHasGroups) {
            mSearchMode = true;
            getView().toggleAdapterSearchMode(true);
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchMode) {
            mSearchMode = false;
            // The flag is cleared at once; the adapter's search mode is switched off later by
            // mFilterListener.
            getView().removeMembersListFilter(mFilterListener);
        }
    }

    private CrmView getView() {
        return mCrmView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return onPopUpMenuItemSelected(item);
    }

    /**
     * Runs a two-phase load: cached data is shown before the background work starts, and refreshed
     * data is shown after it ends.
     */
    private class LoadCrmTask extends AsyncTask<Integer, Void, List<Group>> {

        private long clubId;
        private Context context;
        private ClubModelImpl clubModel;
        private ClubMemberRights loadedRights;

        private LoadCrmTask(long clubId) {
            this.clubId = clubId;
            context = App.getContext();
            clubModel = new ClubModelImpl();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work, so reloadData sees it right away.
            mIsRefreshing = true;

            mClubMemberRights = clubModel.loadUserRights(clubId);

            List<Group> groups = mGroupModel.loadForClubWhereUserIsCoach(clubId, true, false, false);
            mHasGroups = !Utils.isEmpty(groups);

            // Shows cached data at once, so the list is filled while downloads run.
            presentData(groups);
        }

        @Override
        protected List<Group> doInBackground(Integer... params) {
            // The interval is compared by each LastUpdate.shouldUpdate. A null params array
            // falls back to 24.
            int updateInterval = params == null ? Constants.UPDATE_LONG : params[0];

            // API calls to download data based on last update data.
            long userProfileId = new MemberDAO().loadId(PrefUtils.getUserApiId());
            LastUpdateDAO dao = new LastUpdateDAO();
            // Each section has its own LastUpdate record, so the dashboard, rights and crew are
            // refreshed independently.
            LastUpdate dashboard = dao.load(LastUpdate.fromClub(LastUpdate.CLUB_DASHBOARD, clubId));
            LastUpdate clubRights = dao.load(LastUpdate.fromClubMember(LastUpdate.CLUB_MEMBER_RIGHTS, clubId, userProfileId));
            LastUpdate clubCrew = dao.load(LastUpdate.fromClub(LastUpdate.CLUB_CREW, clubId));

            // Network is checked again per section, so a connection lost midway skips the
            // remaining downloads.
            if (NetworkUtils.isNetworkAvailable(context) && dashboard.shouldUpdate(updateInterval)) {
                // Progress is shown only when a dashboard download actually happens.
                publishProgress(); // show updating progress
                CrmService.downloadClubDashboard(context, clubId);
                CrmService.downloadClubMemberProfiles(context, clubId);
                CrmService.downloadClubGroupProfiles(context, clubId);
            }

            // Read before the rights download, which takes the lite flag as an argument.
            boolean liteClub = clubModel.loadLiteClub(clubId);
            if (NetworkUtils.isNetworkAvailable(context) && clubRights.shouldUpdate(updateInterval)) {
                ClubService.downloadClubMemberRights(context, clubId, PrefUtils.getUserApiId(), liteClub);
            }

            if (NetworkUtils.isNetworkAvailable(context) && clubCrew.shouldUpdate(updateInterval)) {
                ClubService.downloadClubCrew(context, clubId);
            }

            // Load the UI Content from DB into the Groups.

            loadedRights = clubModel.loadUserRights(clubId);

            // Same query as in onPreExecute, so the second presentation reflects the downloaded
            // data.
            return mGroupModel.loadForClubWhereUserIsCoach(clubId, true, false, false);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(List<Group> groups) {
            super.onPostExecute(groups);
            mFirstLoad = false;
            mIsRefreshing = false;
            mHasGroups = !Utils.isEmpty(groups);
            // Assigned before presentData, which reads the rights to enable the add buttons.
            mClubMemberRights = loadedRights;

            getView().hideProgress();

            presentData(groups);
        }
    }

    /**
     * Returns a three-way result: false when the API call gave no result, null when a known error
     * was already shown through progress, and true when the group was created.
     */
    private class CreateGroupTask extends AsyncTask<Void, String, Boolean> {

        private Context context;
        private String groupName;
        private long clubId;

        public CreateGroupTask(Context context, String groupName, long clubId) {
            this.context = context;
            this.groupName = groupName;
            this.clubId = clubId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            APIHelper result = GroupService.createNewGroup(context, clubId, new Group(groupName, clubId));
            if (result == null)
                return false;
            else if ("group-limit-exceeded".equals(result.errorCode) ||
                    "not-premium".equals(result.errorCode)) {
                LogUtils.onEvent(LogEvent.EventL.CREATE_GROUP.toEvent().param("error", result.errorCode));
                // The error code is carried to the main thread through progress so a specific
                // message is shown; returning null then stops onPostExecute from adding a generic
                // error.
                publishProgress(result.errorCode);
                return null;
            } else {
                // Group profiles are downloaded again so the following reload finds the new group.
                CrmService.downloadClubGroupProfiles(context, clubId);
                LogUtils.onEvent(LogEvent.EventL.CREATE_GROUP.toEvent());
                return true;
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only these two codes are ever published, matching the check in doInBackground.
            switch (values[0]) {
                case "group-limit-exceeded":
                    getView().showGroupLimitExceededError();
                    break;
                case "not-premium":
                    getView().showGroupNotPremiumTutorial();
                    break;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            getView().hideProgress();
            // Null is skipped because its message was already shown in onProgressUpdate.
            if (success != null) {
                if (success)
                    reloadData(Constants.UPDATE_IGNORE);
                else
                    getView().showUnknownErrorMessage();
            }
        }
    }

    /**
     * Used with presentData as a method reference by reloadData.
     */
    public interface GroupsLoadCallback {
        void onGroupsLoaded(List<Group> groups);
    }

    /**
     * Reads groups from the database only; it performs no network work and changes neither rights
     * nor mHasGroups.
     */
    private class LoadGroupsTask extends AsyncTask<Void, Void, List<Group>> {

        private final long clubId;
        private final GroupsLoadCallback callback;

        LoadGroupsTask(long clubId, GroupsLoadCallback callback) {
            this.clubId = clubId;
            this.callback = callback;
        }

        @Override
        protected List<Group> doInBackground(Void... voids) {
            return mGroupModel.loadForClubWhereUserIsCoach(clubId, true, false, false);
        }

        @Override
        protected void onPostExecute(List<Group> groups) {
            if (callback != null)
                callback.onGroupsLoaded(groups);
        }
    }
}
