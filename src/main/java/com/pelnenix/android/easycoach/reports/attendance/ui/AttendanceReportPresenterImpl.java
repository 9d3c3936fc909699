/*
 * Loads a club's groups once in a background task, caches them and hands them to the view. Search
 * mode can be entered only when the loaded list has groups. The flag is passed along when a report
 * is opened, so the view can hide global search first. Leaving search clears the filter, and the
 * adapter's search mode is switched off only when that filtering completes.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.os.AsyncTask;
import android.widget.Filter;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class AttendanceReportPresenterImpl implements AttendanceReportPresenter {

    private AttendanceReportView mView;

    private GroupModel mGroupModel;
    /**
     * Null until the first load completes; after that, loadData presents this list without
     * querying again.
     */
    private List<Group> mGroups;
    /**
     * Set from the load result; while false, openSearch does nothing, including before any load
     * has finished.
     */
    private boolean mHasGroups;

    private boolean mSearchMode;

    public AttendanceReportPresenterImpl(AttendanceReportView view, GroupModel groupModel) {
        mView = view;
        mGroupModel = groupModel;
    }

    @Override
    public void loadData(long clubId) {
        if (mGroups != null) {
            presentData(mGroups);
        } else {
            // Otherwise a task queries the model off the main thread, and its onPostExecute
            // presents the result.
            Utils.execute(new LoadGroupsMembersTask(clubId));
        }
    }

    @Override
    public void showMemberAttendanceReport(Group group, Member member) {
        mView.showMemberAttendanceReportView(member, mSearchMode);
    }

    @Override
    public void showGroupAttendanceReport(Group group) {
        // Non-premium groups open the tutorial instead of the group report.
        if (group.isNotPremium()) {
            mView.showGroupNotPremiumTutorial();
        } else {
            mView.showGroupAttendanceReportView(group, mSearchMode);
        }
    }

    @Override
    public void onSearchQueryChanged(String searchQuery) {
        mView.filterMembersList(searchQuery);
    }

    private void presentData(List<Group> groups) {
        mView.initGroups(groups);
    }

    @Override
    public void openSearch() {
        // Opening twice switches the adapter only once; with no groups, search mode stays off.
        if (!mSearchMode && mHasGroups) {
            mSearchMode = true;
            mView.toggleAdapterSearchMode(true);
        }
    }

    @Override
    public void cancelSearch() {
        if (mSearchMode) {
            mSearchMode = false;
            // The adapter leaves search mode in mFilterListener, after the filter has been
            // cleared, not here.
            mView.removeMembersListFilter(mFilterListener);
        }
    }

    private final Filter.FilterListener mFilterListener = new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int c) {
            mView.toggleAdapterSearchMode(false);
        }
    };

    private class LoadGroupsMembersTask extends AsyncTask<Void, Void, List<Group>> {

        private long clubId;

        private LoadGroupsMembersTask(long clubId) {
            this.clubId = clubId;
        }

        @Override
        protected List<Group> doInBackground(Void... params) {
            return mGroupModel.loadForClubWhereUserIsCoach(clubId, true, false, false);
        }

        @Override
        protected void onPostExecute(List<Group> groups) {
            super.onPostExecute(mGroups);

            // onPostExecute runs on the main thread, so the fields and the view are updated there.
            mGroups = groups;
            mHasGroups = !groups.isEmpty();

            presentData(mGroups);
        }
    }
}
