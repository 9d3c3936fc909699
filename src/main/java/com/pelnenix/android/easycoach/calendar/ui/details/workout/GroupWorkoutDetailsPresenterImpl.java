/*
 * Presents and edits a group workout. Picker dialogs are opened through the view, each with this
 * presenter as its listener. When a picker reports a value that differs from the stored one, the
 * presenter updates the GroupWorkout, refreshes that row, saves, and tells the view the entry
 * changed. presentData fills the activity, duration, distance, effort and location rows after the
 * base presenter's rows. Locations are stored as ClubLocation, so free text is wrapped in one, and
 * the date/time validation hooks always accept.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.Intensity;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenterImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.DistancePickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.DurationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.EffortPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.Utils;

import java.text.DecimalFormat;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GroupWorkoutDetailsPresenterImpl extends CalendarEntryDetailsPresenterImpl<GroupWorkout>
        implements GroupWorkoutDetailsPresenter, EffortPickerDialogFragment.OnIntensitySetListener,
        DistancePickerDialogFragment.OnDistanceSetListener, OnActivitySelectedListener,
        DurationPickerDialogFragment.OnDurationSetListener
{

    /**
     * Up to two decimals with trailing zeros dropped: 5.0 gives "5" and 5.678 gives "5.68".
     */
    private static final DecimalFormat DISTANCE_FORMAT = new DecimalFormat("#.##");

    protected GroupWorkoutDetailsPresenterImpl(
            GroupWorkoutDetailsView view,
            GroupWorkout entry,
            GroupWorkoutModel model,
            FragmentManager fragmentManager
    ) {
        super(view, entry, model);
    }

    @Override
    protected GroupWorkoutDetailsView getView() {
        // The constructor only receives a GroupWorkoutDetailsView, so the base view is narrowed
        // back to it.
        return (GroupWorkoutDetailsView) super.getView();
    }

    @Override
    public void presentData() {
        // The base presenter fills the shared rows before the workout-specific ones.
        super.presentData();

        getView().initActivity(getBaseObject().getActivity());
        initDuration();
        initDistance();
        initEffort();
        initLocation(getBaseObject().getClubLocation());
    }

    @Override
    public void pickDuration() {
        final DurationPickerDialogFragment dialogFragment = DurationPickerDialogFragment.newInstance(getBaseObject().getDuration());
        dialogFragment.setOnDurationSetListener(GroupWorkoutDetailsPresenterImpl.this);
        getView().showInputPicker(dialogFragment);
    }

    @Override
    public void pickDistance() {
        final DistancePickerDialogFragment dialogFragment = DistancePickerDialogFragment.newInstance(getBaseObject().getDistance());
        dialogFragment.setOnDistanceSetListener(GroupWorkoutDetailsPresenterImpl.this);
        getView().showInputPicker(dialogFragment);
    }

    @Override
    public void pickActivity() {
        final ActivityPickerDialogFragment dialogFragment = ActivityPickerDialogFragment.newInstance(getBaseObject().getGroup().getId());
        dialogFragment.setActivitySelectedListener(GroupWorkoutDetailsPresenterImpl.this);
        getView().showInputPicker(dialogFragment);
    }

    @Override
    public void pickEffort() {
        final EffortPickerDialogFragment dialogFragment = EffortPickerDialogFragment.newInstance(getBaseObject().getEffort());
        dialogFragment.setOnIntensitySetListener(GroupWorkoutDetailsPresenterImpl.this);
        getView().showInputPicker(dialogFragment);
    }

    @Override
    public void setStartTime(DateTime dateTime) {
        // Only hour and minute are taken from the DateTime; its date and seconds are dropped.
        handleTimeSet(new Time(dateTime.getHourOfDay(), dateTime.getMinuteOfHour()), true);
    }

    @Override
    public void selectSimpleLocation(String location) {
        // Free text becomes a ClubLocation with id 0, the text as both name fields, and
        // coordinates 0.0, 0.0.
        selectLocation(new ClubLocation(
                0L,
                location,
                location,
                0.0,
                0.0
        ));

        getView().calendarEntryChanged();
    }

    @Override
    protected void setLocation(Location location) {
        // Throws ClassCastException for any Location that is not a ClubLocation.
        getBaseObject().setClubLocation((ClubLocation) location);
    }

    @Override
    protected Location getLocationForNavigation() {
        return getBaseObject().getClubLocation();
    }

    @Override
    public void pickLocation() {
        // The staff argument is always true from this presenter.
        getView().showLocationPicker(
                getBaseObject().getClubId(),
                getBaseObject().getGroup().getId(),
                getBaseObject().getClubLocation(),
                true
        );
    }

    @Override
    protected boolean isStartDateTimeAfterEndDateTime() {
        // Returning false here, and true from both validators, means the base checks never reject
        // a date or time.
        return false;
    }

    @Override
    protected boolean isValidDate(LocalDate startDate, LocalDate endDate) {
        return true;
    }

    @Override
    protected boolean isValidTime(Time startTime, Time endTime) {
        return true;
    }

    @Override
    public void onIntensitySet(int value) {
        // An unchanged value does nothing; otherwise the order is update, refresh row, save,
        // notify.
        if (getBaseObject().getEffort() != value) {
            getBaseObject().setEffort(value);
            initEffort();
            saveBaseObject();
            getView().calendarEntryChanged();
        }
    }

    @Override
    public void initEndDate() {

    }

    private void initEffort() {
        // A null from get(), or the default level, shows the default's label text; any other level
        // shows its number, e.g. "7".
        final Intensity intensity = Intensity.get(getBaseObject().getEffort());

        if (intensity != null && intensity.value != Intensity.getDefault().value) {
            getView().initEffort(String.valueOf(intensity.value));
        } else {
            getView().initEffort(App.getContext().getString(Intensity.getDefault().nameRes));
        }
    }

    private void initDuration() {
        // Formats the stored duration with getHMM and appends " h".
        getView().initDuration(Utils.getHMM(getBaseObject().getDuration()) + " h");
    }

    private void initDistance() {
        // Shows the value converted for App.getFormat(), with the unit chosen by App.isImperial(),
        // while onDistanceSet compares the stored int.
        getView().initDistance(
                DISTANCE_FORMAT.format(getBaseObject().getDistance(App.getFormat())) +
                        (App.isImperial() ? " mi." : " km")
        );
    }

    @Override
    public void onDistanceSet(int distance) {
        if (getBaseObject().getDistance() != distance) {
            getBaseObject().setDistance(distance);
            initDistance();
            saveBaseObject();
            getView().calendarEntryChanged();
        }
    }

    @Override
    public void onActivitySelected(Discipline activity) {
        // Uses equals on the current activity, which therefore must not be null; the header event
        // is posted and the view notified before saving.
        if (!getBaseObject().getActivity().equals(activity)) {
            getBaseObject().setActivity(activity);
            getView().initActivity(activity);
            bus().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
            getView().calendarEntryChanged();
            saveBaseObject();
        }
    }

    @Override
    public void onDurationSet(int duration) {
        if (getBaseObject().getDuration() != duration) {
            getBaseObject().setDuration(duration);
            initDuration();
            saveBaseObject();
            // Posted after the save so subscribers see the new duration.
            bus().post(new BusEvents.BusEventWorkoutDurationChanged());
            getView().calendarEntryChanged();
        }
    }

}
