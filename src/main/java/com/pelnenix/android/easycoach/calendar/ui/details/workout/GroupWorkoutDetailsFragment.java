/*
 * Shows a group workout's details as label/value rows and lets the user edit them. Each row tap
 * goes to a presenter, which opens a picker and writes the result back through the init*
 * callbacks. The presenter is built in onViewCreated only when the parent fragment is a
 * GroupWorkoutFragment, from that parent's workout and model; until then the handlers that need it
 * return early. Each reported change sets isDetailChanged and rebuilds the what/when/where/comment
 * strings from the values on screen. In landscape the change flag is mirrored on the parent and an
 * ability manager child fragment is embedded, and bus events reload the data or move the start
 * time.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarBackPressConsumerFragment;
import com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager.WorkoutAbilityManagerFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupWorkoutLocationPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupWorkoutDetailsFragment extends CalendarBackPressConsumerFragment implements GroupWorkoutDetailsView {

    protected ScrollView mScrollView;
    protected LabelValueView mActivityView;
    protected LabelValueView mCommentsView;
    protected LabelValueView mDateView;
    protected LabelValueView mStartTimeView;
    protected LabelValueView mEffortView;
    protected LabelValueView mLocationView;
    protected LabelValueView mDurationView;
    protected LabelValueView mDistanceView;

    /**
     * Stays null when the parent is not a GroupWorkoutFragment, which is why every use is
     * null-checked.
     */
    private GroupWorkoutDetailsPresenter mPresenter;
    /**
     * Starts false, so the delete item is absent until enableFields(true) runs and the menu is
     * rebuilt.
     */
    private boolean mIsDeleteEnabled;
    /**
     * Rows that share the click handler and the enabled state; an entry is null when the layout
     * lacks that view, so loops skip nulls.
     */
    List<View> mEditableFields;

    @Override
    public int getContentView() {
        return R.layout.fragment_workout_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Needed for onCreateOptionsMenu to be called at all.
        setHasOptionsMenu(true);

        // Views must exist before the presenter loads data, since its init* callbacks write into
        // them.
        initViews(view);

        final Bundle arguments = getArguments();
        // A new workout starts as changed; with no arguments or no "new_workout" flag it starts as
        // unchanged.
        isDetailChanged = arguments != null && arguments.getBoolean("new_workout");

        final Fragment fragment = getParentFragment();

        if (fragment instanceof GroupWorkoutFragment) {
            final GroupWorkoutFragment parent = (GroupWorkoutFragment) fragment;
            mPresenter = new GroupWorkoutDetailsPresenterImpl(
                    this,
                    parent.getWorkout(),
                    parent.getModel(),
                    getFragmentManager()
            );

            mPresenter.loadData();
            // Runs after loadData because it reads the values the rows display rather than the
            // workout fields.
            setChangeNotificationParams();
            if (!isPortraitOrientation()) {
                // In landscape the parent's flag replaces the value taken from the arguments, and
                // the strings are refreshed again if it is set.
                isDetailChanged = parent.isDetailChanged();
                if (isDetailChanged) {
                    setChangeNotificationParams();
                }
            }
        }
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    /**
     * Any row may be missing from the current layout, which is why the code null-checks each view
     * before using it.
     */
    private void initViews(final View view) {
        mScrollView = view.findViewById(R.id.contentObservableScrollView);
        mActivityView = view.findViewById(R.id.workoutDetailActivity);
        mLocationView = view.findViewById(R.id.workoutDetailLocation);
        mCommentsView = view.findViewById(R.id.workoutDetailComments);
        mDateView = view.findViewById(R.id.workoutDetailDate);
        mStartTimeView = view.findViewById(R.id.workoutDetailStartTime);
        mEffortView = view.findViewById(R.id.workoutDetailEffort);
        mDurationView = view.findViewById(R.id.workoutDetailDuration);
        mDistanceView = view.findViewById(R.id.workoutDetailDistance);

        if (mCommentsView != null) mCommentsView.setMultiline();

        mEditableFields = new ArrayList<>();
        mEditableFields.add(mActivityView);
        mEditableFields.add(mCommentsView);
        mEditableFields.add(mDurationView);
        mEditableFields.add(mDistanceView);
        mEditableFields.add(mLocationView);
        mEditableFields.add(mEffortView);
        mEditableFields.add(mStartTimeView);
        mEditableFields.add(mDateView);

        for (final View field : mEditableFields) {
            if (field != null) field.setOnClickListener(this::handleLabelValueClick);
        }

        // Only in landscape is the ability manager embedded here, and it is given the same
        // arguments as this fragment.
        if (!isPortraitOrientation()) {
            FragmentUtils.replaceChildFragment(
                    this,
                    R.id.workoutDetailAbilityManagerContainer,
                    WorkoutAbilityManagerFragment.newInstance(getArguments())
            );
        }
    }

    /**
     * Maps the tapped row's id to a presenter action; taps do nothing until a presenter exists.
     */
    public void handleLabelValueClick(final View view) {
        if (mPresenter == null) return;

        final int viewId = view.getId();
        if (viewId == R.id.workoutDetailComments) {
            if (mCommentsView != null) {
                mPresenter.showDescriptionInput(
                        mCommentsView.getLabel(),
                        mCommentsView.getLabel()
                );
            }
        }

        else if (viewId == R.id.workoutDetailLocation) {
            mPresenter.pickLocation();
        }

        else if (viewId == R.id.workoutDetailDuration) {
            mPresenter.pickDuration();
        }

        else if (viewId == R.id.workoutDetailDistance) {
            mPresenter.pickDistance();
        }

        else if (viewId == R.id.workoutDetailActivity) {
            mPresenter.pickActivity();
        }

        else if (viewId == R.id.workoutDetailStartTime) {
            mPresenter.pickStartTime();
        }

        else if (viewId == R.id.workoutDetailDate) {
            mPresenter.pickStartDate();
        }

        else if (viewId == R.id.workoutDetailEffort) {
            mPresenter.pickEffort();
        }
    }

    @Override
    public void hideTimeFields() {

    }

    @Override
    public void showTimeFields() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Shown only while fields are enabled; enableFields invalidates the menu so this check
        // runs again.
        if (mIsDeleteEnabled) {
            menu.add(0, R.id.menu_delete, 0, R.string.menu_delete_workout)
                    .setIcon(R.drawable.ic_delete_dark)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // In landscape the menu icons are tinted with the toolbar action icon colour.
        if (!isPortraitOrientation() && getActivity() != null) {
            MenuColorizer.colorMenu(getActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete only asks the presenter to confirm and reports the item as consumed; other ids
        // fall through to super.
        if (item.getItemId() == R.id.menu_delete) {
            if (mPresenter != null) mPresenter.confirmDelete();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.WORKOUT_DETAILS.toEvent();
    }

    @Override
    public void initName(String groupName) {

    }

    @Override
    public void initDescription(String description) {
        if (mCommentsView != null) mCommentsView.setValue(description);
    }

    @Override
    public void initLocation(String location, boolean hasMapsAvailable) {
        if (mLocationView != null) {
            mLocationView.setValue(location);
            // Clearing first keeps repeated init calls from stacking more than one navigation
            // button.
            mLocationView.removeIconButtons();

            if (hasMapsAvailable) {
                mLocationView.addIconButton(R.drawable.ic_navigation_dark, v -> {
                    if (mPresenter != null) mPresenter.navigateToLocationOnMap();
                });
            }
        }
    }

    @Override
    public void openMaps(String title) {
        // The passed string is parsed as a URI and opened with whatever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(title)));
    }

    /**
     * Called by the presenter after each saved edit; in landscape it also marks the parent
     * changed, then sets the local flag and rebuilds the notification strings.
     */
    @Override
    public void calendarEntryChanged() {
        if (!isPortraitOrientation()) {
            final Fragment fragment = getParentFragment();
            if (fragment instanceof GroupWorkoutFragment) {
                final GroupWorkoutFragment workoutFragment = (GroupWorkoutFragment) fragment;
                workoutFragment.setDetailChanged(true);
            }
        }

        isDetailChanged = true;
        setChangeNotificationParams();
    }

    /**
     * Does nothing unless the parent is a GroupWorkoutFragment. Missing rows contribute empty
     * text, so a date row "Monday" and start row "18:00" give "Monday, 18:00 - " followed by the
     * entry's end time.
     */
    private void setChangeNotificationParams() {
        final Fragment fragment = getParentFragment();
        if (fragment instanceof GroupWorkoutFragment) {
            final GroupWorkoutFragment parent = (GroupWorkoutFragment) fragment;
            GroupWorkout entry = parent.getWorkout();

            whatString = mActivityView != null ? mActivityView.getValue() : "";
            whenString = (mDateView != null ? mDateView.getValue() : "") + ", " +
                    (mStartTimeView!= null ? mStartTimeView.getValue() : "") + " - " +
                    entry.getEndTime();
            whereString = mLocationView != null ? mLocationView.getValue() : "";
            comment = entry.getDescription();
        }
    }

    @Override
    public void initStartDate(String startDateString) {
        if (mDateView != null) mDateView.setValue(startDateString);
    }

    @Override
    public void initEndDate(String endDateString) {}

    @Override
    public void initStartTime(String startTimeString) {
        if (mStartTimeView != null) mStartTimeView.setValue(startTimeString);
    }

    @Override
    public void initEndTime(String endTimeString) {

    }

    @Override
    public void initActivity(final Discipline discipline) {
        // A null discipline would throw here, since only the view is null-checked.
        if (mActivityView != null) mActivityView.setValue(discipline.getName());
    }

    @Override
    public void initEffort(final String effort) {
        if (mEffortView != null) mEffortView.setValue(effort);
    }

    @Override
    public void initDistance(final String distanceString) {
        if (mDistanceView != null) mDistanceView.setValue(distanceString);
    }

    @Override
    public void initDuration(final String durationString) {
        if (mDurationView != null) mDurationView.setValue(durationString);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        if (getActivity() != null) Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void onClipboardPasteValue(int viewId, String value) {
        // Only pastes into the comments row are handled; values for other ids are dropped.
        if (viewId == R.id.workoutDetailComments && mPresenter != null) {
            mPresenter.pasteDescription(value);
        }
    }

    @Override
    public void showLocationPicker(long clubId, long groupId, ClubLocation location, boolean isStaff) {
        final GroupWorkoutLocationPickerDialogFragment dialogFragment = GroupWorkoutLocationPickerDialogFragment.newInstance(clubId, groupId, location, isStaff);

        // Forwards the picker's three outcomes to the presenter: a club location, free text, or
        // removal.
        dialogFragment.setOnLocationSelectedListener(new GroupWorkoutLocationPickerDialogFragment.OnLocationSelectedListener() {
            @Override
            public void onLocationSelected(ClubLocation location) {
                if (mPresenter != null) mPresenter.selectLocation(location);
            }

            @Override
            public void onSimpleLocationSelected(String location) {
                if (mPresenter != null) mPresenter.selectSimpleLocation(location);
            }

            @Override
            public void onLocationRemove() {
                if (mPresenter != null) mPresenter.removeLocation();
            }
        });

        // The dialog is shown only while a fragment manager is available.
        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager());
        }
    }

    @Override
    public void showLocationPicker(Location location) {
        // This fragment only supports the club/group variant, which the presenter's pickLocation
        // calls.
        throw new UnsupportedOperationException("Use showLocationPicker with club and group arguments instead");
    }

    @Override
    public void showStartDatePicker(final int year, final int monthOfYear, final int dayOfMonth) {
        if (isAlive && getActivity() != null) {
            // The picker gets monthOfYear as given, while the picked month comes back zero-based
            // and has 1 added, so March arrives as 2 and is passed on as 3.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                    (view, year1, monthOfYear1, dayOfMonth1) -> {
                        // The picker reports zero-based months
                        if (mPresenter != null) mPresenter.onStartDateSet(year1, monthOfYear1 + 1, dayOfMonth1);
                    },
                    year, monthOfYear, dayOfMonth
            );

            // Shown on the activity's framework fragment manager, and only while isAlive and an
            // activity exist.
            datePickerDialog.show(getActivity().getFragmentManager(), datePickerDialog.getClass().getSimpleName());
        }
    }

    @Override
    public void showEndDatePicker(final int year, final int monthOfYear, final int dayOfMonth) {

    }

    @Override
    public void showStartTimePicker(final int hourOfDay, final int minute, final boolean is24HourView) {
        if (isAlive && getActivity() != null) {
            // Only hour and minute reach the presenter; the picker's seconds value is ignored.
            final TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                    (view, hourOfDay1, minute1, second) -> {
                        if (mPresenter != null) mPresenter.onStartTimeSet(hourOfDay1, minute1);
                    },
                    hourOfDay, minute, is24HourView
            );

            timePickerDialog.show(getActivity().getFragmentManager(), timePickerDialog.getClass().getSimpleName());
        }
    }

    @Override
    public void showEndTimePicker(final int hourOfDay, final int minute, final boolean is24HourView) {

    }

    @Override
    public void showInputPicker(final EasyCoachBaseDialogFragment dialogFragment) {
        // Skipped when the fragment is not alive or has no fragment manager.
        if (isAlive && getFragmentManager() != null) dialogFragment.show(getFragmentManager());
    }

    @Override
    public void initIsPublic(boolean isPublic, boolean isStaff) {

    }

    /**
     * Enables or disables all editable rows and the delete action together, then rebuilds the menu
     * so onCreateOptionsMenu sees the new flag.
     */
    @Override
    public void enableFields(boolean isEnabled) {
        if (mEditableFields != null) {
            for (final View v : mEditableFields) {
                if (v != null) v.setEnabled(isEnabled);
            }
        }

        mIsDeleteEnabled = isEnabled;
        supportInvalidateOptionsMenu();
    }

    /**
     * After training parts are saved, reloads the rows and scrolls to the top of the ability
     * manager container when that container is in the layout.
     */
    @Subscribe
    public void onEventMainThread(final BusEvents.BusEventWorkoutTrainingPartsSaved event) {
        if (mPresenter != null) mPresenter.loadData();

        if (mScrollView != null && getView() != null) {
            final View abilityParent = getView().findViewById(R.id.workoutDetailAbilityManagerContainer);
            if (abilityParent != null) {
                mScrollView.smoothScrollTo(0, abilityParent.getTop());
            }
        }
    }

    @Override
    public void showIsPublicPicker() {

    }

    @Override
    public void showGroupsPicker(long groupId, List<Group> groups) {

    }

    @Override
    public void initAllDay(boolean isAllDay) {

    }

    @Override
    public void showInvalidDateTimeError() {

    }

    @Override
    public void initGroups(List<String> groups) {

    }

    @Subscribe
    public void onEventMainThread(final BusEvents.BusEventWorkoutStartTimeChangedFromTimeline event) {
        // Applies the timeline's start time only when the event says a time was set.
        if (event.timeSet && mPresenter != null) {
            mPresenter.setStartTime(event.dateTime);
        }
    }

}
