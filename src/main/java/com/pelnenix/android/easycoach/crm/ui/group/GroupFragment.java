/*
 * Container screen for a single group that loads the group by id, builds the side navigation and
 * keeps the data fresh. onCreate creates the model and loads the group. onViewCreated checks off
 * the main thread whether the user coaches this group, and only then sets the navigation and
 * applies an optional redirect. onStart downloads club data when a network is available, reloads
 * the group and posts a header-changed event, while onPause asks the model to upload pending
 * changes. Choosing attendance is allowed only when the group's club is premium.
 */
package com.pelnenix.android.easycoach.crm.ui.group;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.crm.ui.group.attendance.GroupAttendanceFragment;
import com.pelnenix.android.easycoach.crm.ui.group.coaches.GroupCoachesFragment;
import com.pelnenix.android.easycoach.crm.ui.group.header.GroupHeaderFragment;
import com.pelnenix.android.easycoach.crm.ui.group.membernotes.GroupMemberNotesFragment;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersFragment;
import com.pelnenix.android.easycoach.crm.ui.group.profile.GroupProfileFragment;
import com.pelnenix.android.easycoach.crm.ui.group.schedule.GroupScheduleFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupFragment extends EasyCoachBaseContainerFragment {
    public static final String ARG_GROUP_ID = "group_id";
    /**
     * Holds a fragment class, stored as a Serializable, that is opened right after the navigation
     * is set.
     */
    private static final String ARG_REDIRECT = "redirect";

    private Group mGroup;
    private GroupModel mModel;

    public static GroupFragment newInstance(long groupId, Class<? extends Fragment> redirectClass) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();

        args.putLong(ARG_GROUP_ID, groupId);
        args.putSerializable(ARG_REDIRECT, redirectClass);
        fragment.setArguments(args);
        return fragment;
    }

    public Group getGroup() {
        return mGroup;
    }

    public GroupModel getModel() {
        return mModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long groupId = getArguments().getLong(ARG_GROUP_ID);
        this.mModel = new GroupModelImpl();
        // mGroup is first set here, and getHeaderBackgroundColor, loadCoachData and updateData all
        // read it, so they depend on onCreate having run first.
        mGroup = mModel.loadById(groupId);
    }

    @Override
    public int getHeaderBackgroundColor() {
        return mGroup.getColor(R.color.default_group_color);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uploading in onPause pushes the changes saved through this model before the screen
        // leaves the foreground.
        mModel.uploadChanges(true);
    }

    @Override
    protected Fragment getHeaderFragment() {
        return new GroupHeaderFragment();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The result arrives after a background check, possibly once the fragment is detached;
        // getString needs an attached context, so the callback returns early in that case.
        loadCoachData(isCoach -> {
            // Check if attached
            if (getContext() == null || !isAdded()) {
                return;
            }

            mGroup.setUserHasCoachRights(isCoach);

            // Every user gets the profile, members and coaches items, and a coach also gets
            // schedule, attendance and member notes, so the list holds 3 or 6 entries.
            List<NavigationItem> navigationItems = new ArrayList<>();
            navigationItems.add(new NavigationItem(GroupProfileFragment.class, getArguments(), getString(R.string
                    .fragment_navigation_group_profile), R.drawable.ic_nav_info_24));
            navigationItems.add(new NavigationItem(GroupMembersFragment.class, getArguments(), getString(R.string
                    .fragment_navigation_group_members), R.drawable.ic_nav_group_24));
            navigationItems.add(new NavigationItem(GroupCoachesFragment.class, getArguments(), getString(R.string
                    .fragment_navigation_group_coaches), R.drawable.ic_nav_group_24));

            mGroup.setUserHasCoachRights(isCoach);
            if (isCoach) {
                navigationItems.add(new NavigationItem(GroupScheduleFragment.class, getArguments(), getString(R.string
                        .fragment_navigation_group_schedule), R.drawable.ic_nav_schedule_24));
                navigationItems.add(new NavigationItem(GroupAttendanceFragment.class, getArguments(), getString(R
                        .string.fragment_navigation_group_attendance), R.drawable.ic_nav_attendance_24));
                navigationItems.add(new NavigationItem(GroupMemberNotesFragment.class, getArguments(), getString(R
                        .string.fragment_navigation_group_member_notes), R.drawable.ic_nav_note_24));
            }

            // redirectNavigation runs only after setNavigation; a null class, meaning no redirect
            // was passed to newInstance, skips it.
            Class fragmentClass = (Class<? extends Fragment>) getArguments().getSerializable(ARG_REDIRECT);

            setNavigation(navigationItems);

            if (fragmentClass != null) {
                redirectNavigation(fragmentClass);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        updateData();
    }

    /**
     * Receives the coach-rights result on the main thread, from LoadUserCoachTask.onPostExecute.
     */
    interface OnHasRightsListener {
        void onHasRights(boolean isCoach);
    }

    private void loadCoachData(OnHasRightsListener listener) {
        long groupId = mGroup.getId();
        new LoadUserCoachTask(mModel, groupId, listener).execute();
    }

    /**
     * Runs model.loadUserCoach off the main thread; the varargs passed to execute are ignored
     * because the group id comes in through the constructor.
     */
    private class LoadUserCoachTask extends AsyncTask<Long, Void, Boolean> {
        private final GroupModel model;
        private final long groupId;
        private OnHasRightsListener mListener;

        LoadUserCoachTask(GroupModel model, long groupId, OnHasRightsListener listener) {
            this.model = model;
            this.groupId = groupId;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Long... longs) {
            return model.loadUserCoach(groupId);
        }

        @Override
        protected void onPostExecute(Boolean isCoach) {
            // The result is delivered only when a listener was given.
            if (mListener != null) {
                mListener.onHasRights(isCoach);
            }
        }
    }

    @Override
    public void onNavigationItemSelected(NavigationItem navigationItem) {
        // For attendance, loadPremiumClub is checked with the group's club id; a non-premium club
        // opens the not-premium tutorial, and the selection is not passed on to the base class.
        if (navigationItem.getClazz() == GroupAttendanceFragment.class) {
            if (!new ClubModelImpl().loadPremiumClub(mGroup.getClubId())) {
                startActivity(NotPremiumTutorialActivity.newInstance(getContext()));
            } else {
                super.onNavigationItemSelected(navigationItem);
            }
        } else {
            super.onNavigationItemSelected(navigationItem);
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP.toEvent();
    }

    /**
     * Shows toolbar progress tinted with the group's colour and, when a network is available,
     * downloads the dashboard, member profiles and group profiles for the group's club. It then
     * replaces mGroup with a fresh load and posts a header refresh event before hiding the
     * progress.
     */
    private void updateData() {
        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showToolbarProgress(getGroup().getColor(R.color.toolbar_background));
            }

            @Override
            protected Void doInBackground(Void... params) {
                // With no network nothing is downloaded, but onPostExecute still reloads the
                // group, posts the event and clears the progress.
                if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                    publishProgress();
                    CrmService.downloadClubDashboard(App.getContext(), mGroup.getClubId());
                    CrmService.downloadClubMemberProfiles(App.getContext(), mGroup.getClubId());
                    CrmService.downloadClubGroupProfiles(App.getContext(), mGroup.getClubId());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The id is taken from the arguments rather than the current mGroup, matching the
                // lookup done in onCreate.
                long groupId = getArguments().getLong(GroupFragment.ARG_GROUP_ID);
                mGroup = mModel.loadById(groupId);

                EventBus.getDefault().post(new BusEvents.BusEventGroupHeaderDataChanged());
                hideToolbarProgress();
            }
        };
        task.execute();
    }
}
