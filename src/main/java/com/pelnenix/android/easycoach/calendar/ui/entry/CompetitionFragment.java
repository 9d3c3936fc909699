/*
 * Shows one competition. onCreate builds CompetitionModelImpl, a CompetitionPresenterImpl that
 * loads or creates the competition, and a participant presenter. onViewCreated then builds the
 * navigation list and calls loadData, and the presenter's initAttendance and initManagers
 * callbacks replace the attendance and managers items with badged copies. The presenter must exist
 * before the view is created, because getCompetition, the header colour and the navigation badges
 * all read its entry. The fragment also saves the competition id with the instance state, uploads
 * model changes on pause, handles the delete menu action and sends update notifications from a bus
 * event.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryNavigationBadgeHelper;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.contacts.CompetitionContactsFragment;
import com.pelnenix.android.easycoach.calendar.ui.details.competition.CompetitionDetailsFragment;
import com.pelnenix.android.easycoach.calendar.ui.header.competition.CompetitionHeaderFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.CompetitionInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.managers.CompetitionManagersFragment;
import com.pelnenix.android.easycoach.calendar.ui.messaging.CalendarEntryMessagingFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.participants.CompetitionParticipantsFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.db.daos.CompetitionDAO;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.model.EventNotificationModel;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.LogEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CompetitionFragment extends CalendarEntryFragment implements CalendarEntryView {

    /**
     * Bundle keys read in onCreate; only the competition id is also written back into saved state.
     */
    public static final String ARG_COMPETITION_ID = "competition_id";
    public static final String ARG_CLUB_ID = "club_id";
    public static final String ARG_DATE_TIME = "date_time";

    private CompetitionModel mModel;

    /**
     * The redirect target is stored in the same bundle before it becomes the fragment's arguments.
     */
    public static Fragment newInstance(Bundle arguments, Class<? extends Fragment> redirectTo) {
        Fragment fragment = new CompetitionFragment();
        addRedirectToBundle(arguments, redirectTo);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a restore, the competition id comes from saved state, which onSaveInstanceState
        // fills with the entry's current id. Club id and date time always come from the original
        // arguments, and an id of 0 makes the presenter create a new competition.
        Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
        long competitionId = bundle.getLong(ARG_COMPETITION_ID);
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        String dateTime = getArguments().getString(ARG_DATE_TIME);

        mModel = new CompetitionModelImpl();
        // The presenter resolves the competition synchronously in its constructor, so
        // getCompetition works from here on.
        mPresenter = new CompetitionPresenterImpl(this, mModel, competitionId, clubId, dateTime);

        // The cast holds because CompetitionPresenterImpl always passes a Competition to its
        // parent.
        calendarEntryParticipantPresenter = new CalendarEntryParticipantPresenterImpl<>(this, (Competition) mPresenter.getCalendarEntry(), mModel);
        calendarEntryParticipantPresenter.loadData();
    }

    @Override
    public int getHeaderBackgroundColor() {
        return getCompetition().getColor(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // getCompetition returns null while no presenter exists, so the id is only saved once
        // there is one.
        if (getCompetition() != null) {
            outState.putLong(ARG_COMPETITION_ID, getCompetition().getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending model changes are uploaded on every pause.
        mModel.uploadChanges(true);
    }

    @Override
    protected Fragment getHeaderFragment() {
        return new CompetitionHeaderFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<NavigationItem> navigationItems = new ArrayList<>();
        navigationItems.add(new NavigationItem(CompetitionDetailsFragment.class, getArguments(), getString(R.string.fragment_navigation_competition_details), R.drawable.ic_nav_info_24));
        navigationItems.add(new NavigationItem(CompetitionContactsFragment.class, getArguments(), getString(R.string.fragment_navigation_competition_contacts), R.drawable.ic_nav_contacts_24));
        navigationItems.add(new NavigationItem(CompetitionInviteesFragment.class, getArguments(), getString(R.string.fragment_navigation_competition_invitees), R.drawable.ic_nav_availability_24));
        // The attendance and managers items start without a badge; initAttendance and initManagers
        // later swap in badged copies through updateNavigationItem.
        navigationItems.add(getAttendanceNavigationItem(null));
        navigationItems.add(getManagersNavigationItem(null));
        navigationItems.add(new NavigationItem(CalendarEntryMessagingFragment.class, getArguments(), getString(R.string.fragment_home_send_message), R.drawable.ic_app_messaging_dark));
        // The description item is added only in portrait orientation.
        if (isPortraitOrientation()) {
            navigationItems.add(new NavigationItem(CompetitionDetailsFragment.class, getArguments(), getString(R.string.fragment_navigation_competition_description), R.drawable.ic_nav_comment_24));
        }
        setNavigation(navigationItems);
        // Loading starts after setNavigation so the badge updates find items to replace.
        mPresenter.loadData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends CalendarEntryModel> T getEventTypeModel() {
        // Unchecked cast: the caller's T must be a type CompetitionModelImpl actually is.
        return (T) mModel;
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventSendNotification event) {
        // Builds an update-mode notification for this competition; the local club id is turned
        // into its API id before sending.
        EventNotificationModel notification = new EventNotificationModel();
        notification.setId(getCompetition().getApiId());
        notification.setUpdateMode(true);
        notification.setEventKind(getString(R.string.event_kind_competition));
        notification.setDeleted(event.isDeleted);
        long apiClubId = SyncUtils.loadClubApiId(getCompetition().getClubId());
        sendNotificationMessage(event.emailContentText, event.emailHeaderText, apiClubId, notification);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION.toEvent();
    }

    /**
     * Used both for the first item with a null badge and for badge updates, so an updated item
     * keeps the same fragment class, arguments, title and icon.
     */
    private NavigationItem getManagersNavigationItem(NavigationItem.NavigationBadge badge) {
        return new NavigationItem(CompetitionManagersFragment.class, getArguments(), getString(R.string.fragment_navigation_competition_managers), R.drawable.ic_nav_group_24, badge);
    }

    private NavigationItem getAttendanceNavigationItem(NavigationItem.NavigationBadge badge) {
        return new NavigationItem(CompetitionParticipantsFragment.class, getArguments(), getString(R.string.fragment_navigation_competition_participants), R.drawable.ic_nav_participant_24, badge);
    }

    /**
     * Menu actions *
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Only delete is handled here; other items go to the parent class.
            case R.id.menu_delete:
                showDeleteDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDeleteDialog() {
        AlertDialogBuilder.newInstance(getActivity(), R.string.fragment_competition_delete_competition_dialog_title,
                R.string.fragment_competition_delete_competition_dialog_message, R.string.delete,
                R.string.cancel, new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // On confirm, the delete event is posted first, then the competition is
                        // deleted locally, then a sync is started with the DELETE_REQUESTS action.
                        bus().post(new BusEvents.EventDeleteEvent());
                        new CompetitionDAO().delete(getCompetition(), getCompetition().getClubId(), false);
                        SyncService.start(getActivity(), SyncService.SyncAction.DELETE_REQUESTS);
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }

    /**
     * Getters *
     */

    public Competition getCompetition() {
        return mPresenter == null ? null : (Competition) mPresenter.getCalendarEntry();
    }

    public CompetitionModel getModel() {
        return mModel;
    }

    /**
     * Presenter calls *
     */

    @Override
    public void initAttendance(int numberOfParticipants, boolean attendanceMarked, boolean attendanceEditable, boolean attendanceOverdue) {
        // Results arrive asynchronously, so navigation updates are skipped when isAlive is false.
        if (isAlive) {
            updateNavigationItem(getAttendanceNavigationItem(new CalendarEntryNavigationBadgeHelper().createForAttendance(numberOfParticipants, attendanceMarked,
                    attendanceEditable, attendanceOverdue)));
        }
    }

    @Override
    public void initManagers(int managersCount, boolean userIsManager) {
        if (isAlive) {
            updateNavigationItem(getManagersNavigationItem(new CalendarEntryNavigationBadgeHelper().createForManagers(managersCount, userIsManager)));
        }
    }
}
