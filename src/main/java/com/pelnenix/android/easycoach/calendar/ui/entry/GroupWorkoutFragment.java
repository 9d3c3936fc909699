/*
 * Hosts the screen for one group workout, following the event screen's pattern but with more
 * launch data: a group id, a discipline id and name, and a new-workout flag. onCreate builds a
 * GroupWorkoutModelImpl and a GroupWorkoutPresenterImpl, plus a participant presenter over the
 * same workout and model. The fragment also serves as the participants view, showing a toast, a
 * diaries picker and an attendance error dialog when asked.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryNavigationBadgeHelper;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.contacts.GroupWorkoutContactsFragment;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionFragment;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.GroupWorkoutDetailsFragment;
import com.pelnenix.android.easycoach.calendar.ui.header.workout.GroupWorkoutHeaderFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.GroupWorkoutInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.managers.GroupWorkoutCoachesFragment;
import com.pelnenix.android.easycoach.calendar.ui.messaging.CalendarEntryMessagingFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantsFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantsView;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.model.EventNotificationModel;
import com.pelnenix.android.easycoach.pickers.AttendanceIntensityPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.data.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupWorkoutFragment extends CalendarEntryFragment implements CalendarEntryView,
        GroupWorkoutParticipantsView {

    /**
     * Key used in both the arguments and the saved state; reading it when absent gives 0, which
     * makes the presenter create and save a new workout.
     */
    public static final String ARG_WORKOUT_ID = "workout_id";

    public static final String ARG_DATE_TIME = "date_time";

    public static final String ARG_CLUB_ID = "club_id";

    public static final String ARG_GROUP_ID = "group_id";

    /**
     * Together with ARG_ACTIVITY_NAME this forms the Discipline passed to the presenter; a missing
     * id reads as 0 and a missing name as null.
     */
    public static final String ARG_ACTIVITY_ID = "activity_id";

    public static final String ARG_ACTIVITY_NAME = "activity_name";

    /**
     * Set by newInstance from its isNewWorkout parameter.
     */
    public static final String ARG_IS_NEW_WORKOUT = "new_workout";

    private GroupWorkoutModel mModel;

    /**
     * Package-private copy of the text from the last BusEventSendNotification handled; it is kept
     * after the send.
     */
    String emailContentText;

    /**
     * Adds the redirect target and the new-workout flag to the caller's bundle, then uses that
     * same bundle as the arguments.
     */
    public static Fragment newInstance(Bundle arguments, Class<? extends Fragment> redirectToFragment, boolean isNewWorkout) {
        Fragment workoutFragment = new GroupWorkoutFragment();

        addRedirectToBundle(arguments, redirectToFragment);
        arguments.putBoolean(ARG_IS_NEW_WORKOUT, isNewWorkout);

        workoutFragment.setArguments(arguments);
        return workoutFragment;
    }

    @Override
    protected Fragment getHeaderFragment() {
        return new GroupWorkoutHeaderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get arguments
        long id = 0;
        // A saved id takes precedence over the launch argument, so after recreation the presenter
        // reloads the workout it held, instead of creating another one from id 0.
        if (savedInstanceState != null) {
            id = savedInstanceState.getLong(ARG_WORKOUT_ID);
        } else {
            id = getArguments().getLong(ARG_WORKOUT_ID);
        }
        int activityId = getArguments().getInt(ARG_ACTIVITY_ID);
        String activityName = getArguments().getString(ARG_ACTIVITY_NAME);
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        long groupId = getArguments().getLong(ARG_GROUP_ID);
        String dateTime = getArguments().getString(ARG_DATE_TIME);

        // Prepare model
        mModel = new GroupWorkoutModelImpl();

        // Create appropriate presenter
        mPresenter = new GroupWorkoutPresenterImpl(this, mModel, id, clubId, dateTime, groupId, new Discipline(
                activityId, activityName), !isPortraitOrientation());

        // Prepare presenter for participants data
        groupWorkoutParticipantPresenter = new GroupWorkoutParticipantPresenterImpl(this, (GroupWorkout) mPresenter.getCalendarEntry(), mModel);
        // Both presenters share mModel; the participant presenter gets the workout the main
        // presenter just loaded or created, and the loadDetails flag passed above is true only
        // outside portrait.
        groupWorkoutParticipantPresenter.loadData();
    }

    @Override
    public int getHeaderBackgroundColor() {
        // Needs the presenter built in onCreate, since getWorkout is null before that.
        return getWorkout().getColor(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getWorkout() != null) {
            outState.putLong(ARG_WORKOUT_ID, getWorkout().getId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uploads pending changes with the flag true on every pause, as the event screen does.
        mModel.uploadChanges(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Six items are added in a fixed order before the description item is inserted among them.
        List<NavigationItem> plainNavigationItems = new ArrayList<>();

        plainNavigationItems.add(new NavigationItem(GroupWorkoutDetailsFragment.class, getArguments(), getString(
                R.string.fragment_navigation_workout_details), R.drawable.ic_nav_info_24));
        plainNavigationItems.add(new NavigationItem(GroupWorkoutContactsFragment.class, getArguments(),
                getString(R.string.fragment_navigation_workout_contacts), R.drawable.ic_nav_contacts_24));
        plainNavigationItems.add(new NavigationItem(GroupWorkoutInviteesFragment.class, getArguments(), getString(
                R.string.fragment_navigation_workout_invitees), R.drawable.ic_nav_availability_24));

        plainNavigationItems.add(getAttendanceNavigationItem(null));

        plainNavigationItems.add(getManagersNavigationItem(null));

        plainNavigationItems.add(new NavigationItem(CalendarEntryMessagingFragment.class, getArguments(),
                getString(R.string.fragment_home_send_message), R.drawable.ic_app_messaging_dark));

        // Description goes last in portrait mode and second otherwise
        plainNavigationItems.add(isPortraitOrientation() ? plainNavigationItems.size() : 1,
                new NavigationItem(GroupWorkoutDescriptionFragment.class, getArguments(),
                        getString(R.string.fragment_navigation_workout_comments), R.drawable.ic_nav_comment_24));

        // With six items already in the list, portrait inserts the description at index 6, making
        // it last; otherwise index 1 places it second, right after details, and pushes contacts to
        // index 2.
        setNavigation(plainNavigationItems);

        // Load data
        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.WORKOUT.toEvent();
    }

    /**
     * Built the same way for the first, unbadged item and for the badged rebuild in initManagers.
     */
    private NavigationItem getManagersNavigationItem(NavigationItem.NavigationBadge badge) {
        return new NavigationItem(GroupWorkoutCoachesFragment.class, getArguments(), getString(R.string.fragment_navigation_workout_managers),
                R.drawable.ic_nav_group_24, badge);
    }

    private NavigationItem getAttendanceNavigationItem(NavigationItem.NavigationBadge badge) {
        return new NavigationItem(GroupWorkoutParticipantsFragment.class, getArguments(),
                getString(R.string.fragment_navigation_workout_attendance), R.drawable.ic_nav_participant_24, badge);
    }

    /**
     * Null until onCreate creates the presenter, which is why onSaveInstanceState checks for it.
     */
    public GroupWorkout getWorkout() {
        return mPresenter == null ? null : (GroupWorkout) mPresenter.getCalendarEntry();
    }

    @Override
    public void initAttendance(int presentCount, boolean canAccess, boolean noParticipants, boolean attendanceNotAllowed) {
        // isAlive is inherited; while it is false, badge updates are discarded.
        if (isAlive) {
            updateNavigationItem(getAttendanceNavigationItem(new CalendarEntryNavigationBadgeHelper()
                    .createForAttendance(presentCount, canAccess, noParticipants, attendanceNotAllowed)));
        }
    }

    @Override
    public void initManagers(int managers, boolean canAccess) {
        if (isAlive) {
            updateNavigationItem(getManagersNavigationItem(new CalendarEntryNavigationBadgeHelper().createForManagers(
                    managers, canAccess)));
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventSendNotification busEvent) {
        emailContentText = busEvent.emailContentText;

        EventNotificationModel notificationModel = new EventNotificationModel();
        notificationModel.setId(getWorkout().getApiId());
        notificationModel.setUpdateMode(true);
        notificationModel.setEventKind(getString(R.string.event_kind_workout));
        notificationModel.setDeleted(busEvent.isDeleted);

        long localId = getWorkout().getClubId();
        long apiId = SyncUtils.loadClubApiId(localId);

        sendNotificationMessage(emailContentText, busEvent.emailHeaderText, apiId, notificationModel);
    }

    public GroupWorkoutModel getModel() {
        return mModel;
    }

    @Override
    public <T extends CalendarEntryModel> T getEventTypeModel() {
        return (T) mModel;
    }

    @Override
    public void showNoParticipantsDiariesToAddToMessage() {
        // Called through GroupWorkoutParticipantsView; it only shows a long toast.
        Toaster.showLong(getActivity(), R.string.fragment_calendar_entry_participants_cannot_add_to_diaries);
    }

    @Override
    public void showAddToDiariesDialog(AttendanceIntensityPickerDialogFragment fragment) {
        // Shows the picker that the caller prepared, using this fragment's fragment manager.
        fragment.show(getFragmentManager());
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberAttendanceErrorDialog busEvent) {
        AlertDialogBuilder.newInstance(getContext(),
                R.string.fragment_calendar_attendance_future_error_title,
                R.string.fragment_calendar_attendance_future_error_msg, R.string.close).show();
    }
}
