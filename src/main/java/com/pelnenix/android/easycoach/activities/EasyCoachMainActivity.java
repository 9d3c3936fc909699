/*
 * Hosts the app's main screen: a toolbar with a progress strip, one container for the current
 * screen and another for an optional timekeeper panel. Event-bus handlers turn selection events
 * into screen changes through replaceFragment, or launch other activities for creating items or
 * for clubs without premium. Workout, competition and calendar-event selections can arrive as
 * sticky events, so each handler removes its event and onResume replays any still held. Back stack
 * changes switch the toolbar between an up arrow and the logo. Log out first asks for
 * confirmation, then offers a sync if unsynced data remains.
 */
package com.pelnenix.android.easycoach.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.attendance.CalendarAttendanceFragment;
import com.pelnenix.android.easycoach.calendar.ui.availability.CalendarAvailabilityFragment;
import com.pelnenix.android.easycoach.calendar.ui.createnew.competition.CreateNewCompetitionActivity;
import com.pelnenix.android.easycoach.calendar.ui.createnew.event.CreateNewEventActivity;
import com.pelnenix.android.easycoach.calendar.ui.description.coach.CompetitionCoachDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.description.coach.EventCoachDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.attendance.MemberAttendanceFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.APIObjectDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachMainFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.IntercomService;
import com.pelnenix.android.easycoach.messaging.ui.main.MessagingFragment;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageFragment;
import com.pelnenix.android.easycoach.reports.attendance.ui.AttendanceReportFragment;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.SettingsFragmentContainer;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.settings.ui.club.ClubFragment;
import com.pelnenix.android.easycoach.timekeeper.ui.TimeKeeperFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.ProgressView;

import org.greenrobot.eventbus.Subscribe;

public class EasyCoachMainActivity extends EasyCoachBaseActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Bundle key under which the toolbar title is saved and restored across recreation.
     */
    private static final String ARG_TOOLBAR_TITLE = "toolbar_title";

    private static final int REQUEST_NEW_EVENT = 2;
    private static final int REQUEST_NEW_COMPETITION = 3;
    private static final String TAG = EasyCoachMainActivity.class.getSimpleName();

    /**
     * Set in initViews, which onCreate calls before any other use of these views.
     */
    Toolbar mToolbar;

    FrameLayout mFragmentContainer;

    ProgressView mProgressView;

    /**
     * Created on the first member selection and then reused by LoadMemberAccessTask.
     */
    private MemberDAO mMemberDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        if (savedInstanceState != null) {
            // Must run after initViews, since mToolbar is null before it; the overridden
            // setSupportActionBar below then keeps this restored title.
            mToolbar.setTitle(savedInstanceState.getString(ARG_TOOLBAR_TITLE));
        }
        new WindowInsetsControllerCompat(getWindow(),
                getWindow().getDecorView()).setAppearanceLightStatusBars(false);

        setSupportActionBar(mToolbar);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        initClub(savedInstanceState);
        // On recreation the fragment manager restores an existing timekeeper, so it is only added
        // on a fresh start.
        if (savedInstanceState == null && PrefUtils.loadShowTimekeeper()) {
            addTimeKeeperFragment();
        }

        IntercomService.onStartSession(PrefUtils.getUserApiId());
    }

    private void addTimeKeeperFragment() {
        FragmentUtils.replaceFragment(this, R.id.timekeeper_container,
                TimeKeeperFragment.newInstance(false));
    }

    private void removeTimeKeeperFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each sticky-event handler removes its own event, so a pending selection opens once and
        // not on every resume.
        readStickyEvents();
        IntercomService.openGcmMessage();
        startSyncService();
    }

    private void startSyncService() {
        // Sync is skipped unless FragmentUtils reports the app in the foreground.
        if (FragmentUtils.isAppInForeground(this)) {
            Log.d(TAG, "App is in foreground, starting sync service");
            SyncService.start(this);
        } else {
            Log.d(TAG, "App is not in foreground, not starting sync service");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Either a missing action bar or a missing title stores null, which onCreate later passes
        // straight to setTitle.
        String title = getSupportActionBar() == null ||
                getSupportActionBar().getTitle() == null ? null :
                getSupportActionBar().getTitle().toString();

        outState.putString(ARG_TOOLBAR_TITLE, title);
    }

    /**
     * Removing the sticky club event stops it being delivered again to a later subscriber. A null
     * bundle, as passed by the club-selection handler, resets the main screen as root.
     */
    private void initClub(Bundle savedInstanceState) {
        if (bus().getStickyEvent(BusEvents.BusEventClubSelected.class) != null) {
            bus().removeStickyEvent(BusEvents.BusEventClubSelected.class);
        }

        if (savedInstanceState == null) {
            replaceFragment(new EasyCoachMainFragment(), false);
        }
    }

    private void initViews() {
        mToolbar = findViewById(R.id.mainToolbar);
        mFragmentContainer = findViewById(R.id.fragment_container);
        mProgressView = findViewById(R.id.mainToolbarProgressView);
    }

    /**
     * Uses the toolbar background colour as the default for the progress strip.
     */
    public void showToolbarProgress() {
        showToolbarProgress(Res.color(R.color.toolbar_background));
    }

    public void showToolbarProgress(@ColorInt int color) {
        mProgressView.show(color);
    }

    public void changeProgressColor(@ColorInt int color) {
        mProgressView.setBackgroundColor(color);
    }

    public void hideToolbarProgress() {
        mProgressView.hide();
    }

    /**
     * Leaves any existing back stack in place when adding an entry.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackstack) {
        replaceFragment(fragment, addToBackstack, false);
    }

    /**
     * Rules: nothing happens after state is saved (the request is dropped, not deferred) or when
     * a back stack entry is requested for the same fragment class with equal arguments already
     * shown. Without a back stack entry,
     * or with clearBackstack, the new fragment becomes the root.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackstack, boolean clearBackstack) {
        FragmentManager fManager = getSupportFragmentManager();
        // A transaction committed after onSaveInstanceState would lose state, so the request is
        // logged and dropped here.
        if(fManager.isStateSaved()) {
            Log.w("TAG", "Fragment transaction: state already saved");
            return;
        }

        Fragment currentFragment = fManager.findFragmentById(R.id.fragment_container);
        // The tag is the simple class name, e.g. "GroupFragment", whatever the arguments.
        String backStackName = fragment.getClass().getSimpleName();

        // Example: if a MemberFragment is shown and another MemberFragment is requested with a
        // back stack entry, Utils.equalBundles decides: equal argument bundles return at once,
        // different ones go on to replace it.
        if (addToBackstack && currentFragment != null
                && currentFragment.getClass().equals(fragment.getClass())) {
            Bundle currentArgs = currentFragment.getArguments();
            Bundle newArgs = fragment.getArguments();
            if (Utils.equalBundles(currentArgs, newArgs)) {
                return; // do nothing
            }
        }

        // Clears any progress shown by the outgoing screen before it is replaced.
        hideToolbarProgress();

        if (!addToBackstack || clearBackstack) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously, so the
            // replace below starts from an empty stack and onBackStackChanged switches to the
            // logo.
            fManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction fragmentTransaction =
                fManager.beginTransaction().replace(R.id.fragment_container, fragment, backStackName);
        if (addToBackstack) {
            // An unnamed entry; the tag set above is the only name the transaction carries.
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    // events
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubSelected event) {
        // A reload restarts the whole app; otherwise the new club is saved and the main screen is
        // reset as root.
        if (event.reload) {
            getApp().restart(this);
        } else {
            PrefUtils.saveSelectedClub(event.clubId);
            initClub(null);
        }
    }

    /**
     * Pushes the club profile for the selected club onto the back stack.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubProfileSelected event) {
        replaceFragment(ClubFragment.newInstance(event.clubId), true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventGroupSelected event) {
        // A groupless group opens no screen.
        if (!event.group.isGroupless()) {
            replaceFragment(GroupFragment.newInstance(event.group.getId(), event.redirect), true);
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberSelected event) {
        // Edit-mode selections do nothing here.
        if (!event.isEditMode) {
            if (mMemberDAO == null) {
                mMemberDAO = new MemberDAO();
            }
            // The access check runs on a background thread; the screen change or toast follows on
            // the main thread in onPostExecute.
            new LoadMemberAccessTask(PrefUtils.getUserApiId(), event.member.getId(),
                    event.isStaff, event.redirect, event.member.getName()).execute();
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventUserProfileSelected event) {
        // Loads the signed-in user's own member id and name. Clearing the stack and then adding
        // one entry means Back returns to the screen beneath the stack.
        replaceFragment(MemberFragment.newInstance(new MemberDAO().loadId(PrefUtils.getUserApiId()),
                        new MemberDAO().loadName(PrefUtils.getUserApiId())),
                true, true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberAttendanceSummary event) {
        // Member and model are set as fields rather than arguments, so the duplicate check in
        // replaceFragment only sees this fragment's argument bundle.
        MemberAttendanceFragment fragment = new MemberAttendanceFragment();
        fragment.member = event.member;
        fragment.model = event.model;
        replaceFragment(fragment, true);
        showUpNavigation(true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarEventSelected event) {
        // Removing the sticky event keeps readStickyEvents from reopening it on the next resume.
        bus().removeStickyEvent(event);
        // A null event means no existing item: a separate activity opens to create one at the
        // given date and club.
        if (event.calendarEvent != null) {
            Bundle args = new Bundle();
            args.putLong("event_id", event.calendarEvent.getId());
            replaceFragment(EventFragment.newInstance(args, event.redirect), true);
        } else {
            startActivity(CreateNewEventActivity.newInstance(this, event.dateTime, event.clubId));
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCompetitionSelected event) {
        // Same flow as calendar events: an existing competition is opened by id, a null one starts
        // the create activity.
        bus().removeStickyEvent(event);
        if (event.competition != null) {
            Bundle args = new Bundle();
            args.putLong("competition_id", event.competition.getId());
            replaceFragment(CompetitionFragment.newInstance(args, event.redirect), true);
        } else {
            startActivity(CreateNewCompetitionActivity.newInstance(this, event.dateTime, event.clubId));
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventGroupWorkoutSelected event) {
        bus().removeStickyEvent(event);

        Bundle arg = new Bundle();

        // An existing workout is opened by id alone. A new one needs activity, group and club all
        // set; if any is missing the bundle stays empty.
        if (event.workout != null) {
            arg.putLong("workout_id", event.workout.getId());

        } else if (event.activity != null && event.groupId != 0 && event.clubId != 0) {
            arg.putLong("group_id", event.groupId);
            arg.putLong("club_id", event.clubId);
            arg.putString("activity_name", event.activity.getName());
            arg.putInt("activity_id", event.activity.getId());
            if (event.dateTime != null) {
                // Pattern gives year-month-day, a literal T, then 24-hour hours, minutes and
                // seconds.
                arg.putString("date_time",
                        event.dateTime.toString("yyyy-MM-dd'T'HH:mm:ss"));
            }
        }

        // The third argument is true exactly when no existing workout was given, i.e. a new one is
        // being set up.
        replaceFragment(GroupWorkoutFragment.newInstance(
                arg, event.redirect, (event.workout == null)), true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMessagingSelected event) {
        // Messaging, calendar attendance and availability all go through the premium check.
        replaceFragmentForPremiumUsers(event.clubId, MessagingFragment.newInstance(event.clubId));
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventAttendanceReportSelected event) {
        replaceFragment(AttendanceReportFragment.newInstance(event.clubId), true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarAttendanceSelected event) {
        replaceFragmentForPremiumUsers(event.clubId, CalendarAttendanceFragment.newInstance(event.clubId));
        showUpNavigation(true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCalendarAvailabilitySelected event) {
        replaceFragmentForPremiumUsers(event.clubId, CalendarAvailabilityFragment.newInstance(event.clubId));
    }

    private void replaceFragmentForPremiumUsers(long club, Fragment fragment) {
        // A club not loaded as premium gets the tutorial activity instead of the requested screen,
        // and the back stack is left unchanged.
        if (!(new ClubModelImpl().loadPremiumClub(club))) {
            startActivity(NotPremiumTutorialActivity.newInstance(this));
        } else {
            replaceFragment(fragment, true);
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMessageSelected event) {
        replaceFragment(MessageFragment.newInstance(event.message.getId()), true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventOpenSettings event) {
        // Settings is added after popping all entries, so Back from it returns to the root screen.
        replaceFragment(new SettingsFragmentContainer(), true, true);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventRequestLogOut event) {
        handleLogOutClick(this);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventShowTimekeeper event) {
        // Show adds only when none is present and hide removes only when one is, so repeated
        // events of the same kind change nothing.
        TimeKeeperFragment fragment = (TimeKeeperFragment) getSupportFragmentManager()
                .findFragmentById(R.id.timekeeper_container);
        if (event.show) {
            if (fragment == null) {
                addTimeKeeperFragment();
            }
        } else {
            if (fragment != null) {
                removeTimeKeeperFragment(fragment);
            }
        }
    }

    /**
     * Replay order is workout, competition, calendar event; each pushes its own entry, so if
     * several are pending the calendar event ends on top.
     */
    private void readStickyEvents() {
        BusEvents.BusEventGroupWorkoutSelected workoutDescription =
                bus().getStickyEvent(BusEvents.BusEventGroupWorkoutSelected.class);
        if (workoutDescription != null) {
            onEventMainThread(workoutDescription);
        }

        BusEvents.BusEventCompetitionSelected competitionDescription =
                bus().getStickyEvent(BusEvents.BusEventCompetitionSelected.class);
        if (competitionDescription != null) {
            onEventMainThread(competitionDescription);
        }


        BusEvents.BusEventCalendarEventSelected calendarEventDescription =
                bus().getStickyEvent(BusEvents.BusEventCalendarEventSelected.class);
        if (calendarEventDescription != null) {
            onEventMainThread(calendarEventDescription);
        }
    }

    // handle logging out
    private void handleLogOutClick(final Context context) {
        AlertDialogBuilder.newInstance(context, R.string.dialog_log_out_title, 0,
                R.string.log_out, R.string.cancel, new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // A non-zero unsynced count leads to a second dialog instead of logging
                        // out right away.
                        if (APIObjectDAO.loadUnsyncedData() != 0) {
                            showUnSyncedDataDialog(context);
                        } else {
                            logOut();
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        // do nothing
                    }
                }).show();
    }

    private void showUnSyncedDataDialog(final Context context) {
        AlertDialogBuilder.newInstance(context,
                R.string.dialog_log_out_unsynced_data_title,
                R.string.dialog_log_out_unsynced_data_msg,
                R.string.dialog_log_out_unsynced_data_sync_button,
                R.string.log_out,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // The sync button never logs out: with a network it starts a full sync,
                        // without one it shows the no-connection dialog.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            SyncService.start(context, SyncService.SyncAction.ALL);
                        } else {
                            NetworkUtils.showNoNetworkConnectionDialog(context);
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        // The log-out button logs out even though unsynced data remains.
                        logOut();
                    }
                }).show();
    }

    private void logOut() {
        // After the app-level logout, BusEventUserLogOut tells other subscribers.
        getApp().logOut();
        bus().post(new BusEvents.BusEventUserLogOut(true));
    }

    @Override
    public void onBackStackChanged() {
        // With an empty stack the main toolbar is reinstalled, since a fragment may have made its
        // own toolbar the action bar through setActiveToolbar.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            showUpNavigation(true);
        } else {
            setSupportActionBar(mToolbar);
            showUpNavigation(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets a fragment use its own toolbar as the action bar, with its navigation button going
     * back.
     */
    public void setActiveToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(mNavigationBackListener);
    }

    private final View.OnClickListener mNavigationBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * The top margin switches between the toolbar height and 0; requestLayout applies the changed
     * margin at once.
     */
    public void showToolbar(boolean show) {
        ((ViewGroup.MarginLayoutParams)mFragmentContainer.getLayoutParams()).topMargin = show ?
                Res.dimen(R.dimen.toolbar_height) : 0;
        mFragmentContainer.requestLayout();
        ViewUtils.setVisibility(show, mToolbar);
    }

    public void showUpNavigation(boolean show) {
        // By default the toolbar shadow is only added or removed in portrait orientation.
        showUpNavigation(show, isPortraitOrientation());
    }

    public void showUpNavigation(boolean show, boolean updateForeground) {
        // Up mode sets the arrow and the back listener; otherwise the logo shows with no click
        // listener.
        int icon = show ? R.drawable.navigation_up : R.drawable.logo_toolbar;

        mToolbar.setNavigationIcon(icon);
        mToolbar.setNavigationOnClickListener(show ? mNavigationBackListener : null);
        if (updateForeground) {
            if (show) {
                mFragmentContainer.setForeground(Res.drawable(R.drawable.toolbar_shadow));
            } else {
                mFragmentContainer.setForeground(null);
            }
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // AppCompat may set the activity's title when a toolbar is installed, so the toolbar's own
        // title is read first and restored afterwards.
        if (toolbar != null) {
            CharSequence title = toolbar.getTitle();
            super.setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(title);
        } else {
            super.setSupportActionBar(null);
        }
    }

    @Override
    public int getContentView() {
        // Layout holding the toolbar, the fragment container and the timekeeper container.
        return R.layout.activity_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the description views held statically by three fragments; each non-null
        // view gets every result, and request codes are not checked here.
        if (GroupWorkoutDescriptionFragment.mDescriptionView != null) {
            GroupWorkoutDescriptionFragment.mDescriptionView.onActivityResult(requestCode, resultCode, data);
        }
        if (CompetitionCoachDescriptionFragment.mDescriptionView != null) {
            CompetitionCoachDescriptionFragment.mDescriptionView.onActivityResult(requestCode, resultCode, data);
        }
        if (EventCoachDescriptionFragment.mDescriptionView != null) {
            EventCoachDescriptionFragment.mDescriptionView.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Checks whether the user may open a member's profile, off the main thread, and opens it or
     * shows a refusal.
     */
    private class LoadMemberAccessTask extends AsyncTask<Void, Void, Boolean> {
        private final long userApiId;
        private final long memberId;
        private final boolean isStaff;
        private final Class<? extends Fragment> redirect;
        private final String memberName;

        LoadMemberAccessTask(long userApiId, long memberId, boolean isStaff,
                             Class<? extends Fragment> redirect, String memberName) {
            this.userApiId = userApiId;
            this.memberId = memberId;
            this.isStaff = isStaff;
            this.redirect = redirect;
            this.memberName = memberName;
        }

        @Override
        protected Boolean doInBackground(Void... arguments) {
            // Staff short-circuit the check, so the database is only queried for non-staff.
            return isStaff || mMemberDAO.loadCanAccessMemberProfile(userApiId, memberId);
        }

        @Override
        protected void onPostExecute(Boolean canAccess) {
            // Allowed members open on the back stack; otherwise a long toast names the member that
            // was refused.
            if (canAccess) {
                replaceFragment(MemberFragment.newInstance(memberId, memberName, isStaff,
                        redirect), true);
            } else {
                Toaster.showLong(EasyCoachMainActivity.this,
                        Res.string(R.string.fragment_member_profile_access_denied, memberName));
            }
        }
    }
}
