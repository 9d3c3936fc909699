/*
 * Shared presenter logic for calendar-object details screens: presentData pushes the name, dates,
 * times and location to the view, the pick methods open pickers, and the set callbacks apply
 * results to the object. An accepted edit follows one order: update the object, refresh that view
 * field, call calendarEntryChanged, save through saveBaseObject, and for most fields post a bus
 * event. Date and time inputs are checked against the other end of the range; a rejected value
 * shows an error and changes nothing. Subclasses add fields and may override setLocation and
 * getLocationForNavigation.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.model.CalendarBaseObjectModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LocationValidator;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public abstract class CalendarBaseObjectDetailsPresenterImpl<T extends CalendarBaseObject> extends CalendarBaseObjectBasePresenter<T> implements CalendarBaseObjectDetailsPresenter {

    public CalendarBaseObjectDetailsPresenterImpl(CalendarBaseObjectDetailsView view, T baseObject, CalendarBaseObjectModel<T> model) {
        super(view, baseObject, model);
    }

    /**
     * Fetches nothing; it only presents the object already held.
     */
    @Override
    public void loadData() {
        presentData();
    }

    @Override
    public void presentData() {
        getView().initName(getBaseObject().getName());
        initStartDate();
        initEndDate();
        // Null times are shown as "--:--".
        getView().initStartTime(getDisplayTimeString(getBaseObject().getStartTime()));
        getView().initEndTime(getDisplayTimeString(getBaseObject().getEndTime()));

        initLocation(getBaseObject().getLocation());
    }

    public void initStartDate() {
        getView().initStartDate(getDisplayDateString(getBaseObject().getStartDate()));
    }

    public void initEndDate() {
        getView().initEndDate(getDisplayDateString(getBaseObject().getEndDate()));
    }

    @Override
    public void pickStartDate() {
        pickDate(getBaseObject().getStartDate(), true);
    }

    @Override
    public void pickStartTime() {
        pickTime(getBaseObject().getStartTime(), true);
    }

    @Override
    public void pickEndDate() {
        pickDate(getBaseObject().getEndDate(), false);
    }

    @Override
    public void pickEndTime() {
        pickTime(getBaseObject().getEndTime(), false);
    }

    private void pickDate(LocalDate date, boolean startDate) {
        // Joda months run 1–12 but the picker takes 0–11, so May (5) is sent as 4.
        int month = date.getMonthOfYear() - 1;
        if (startDate) {
            getView().showStartDatePicker(date.getYear(), month, date.getDayOfMonth());
        } else {
            getView().showEndDatePicker(date.getYear(), month, date.getDayOfMonth());
        }
    }

    private void pickTime(Time time, boolean startTime) {
        // The time picker follows the device's 12- or 24-hour setting.
        boolean is24HourFormat = DateFormat.is24HourFormat(App.getContext());
        if (startTime) {
            getView().showStartTimePicker(time.hours, time.minutes, is24HourFormat);
        } else {
            getView().showEndTimePicker(time.hours, time.minutes, is24HourFormat);
        }
    }

    @Override
    public void showNameInput(String hint, String title) {
        // A confirmed name is saved at once, and a header-data event is posted because the name is
        // header data.
        TextPickerDialogFragment pickerDialog = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String text) {
                getBaseObject().setName(text);
                getView().initName(text);
                getView().calendarEntryChanged();
                saveBaseObject();

                bus().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
            }
        }, title, getBaseObject().getName(), hint);
        getView().showInputPicker(pickerDialog);
    }

    @Override
    public void pickLocation() {
        getView().showLocationPicker(getBaseObject().getLocation());
    }

    @Override
    public void onEndDateSet(int year, int month, int dayOfMonth) {
        handleDateSet(year, month, dayOfMonth, false);
    }

    @Override
    public void onStartDateSet(int year, int month, int dayOfMonth) {
        handleDateSet(year, month, dayOfMonth, true);
        // Start-date changes are never rejected, so handleDateSet has already called this once.
        getView().calendarEntryChanged();
    }

    @Override
    public void onStartTimeSet(int hourOfDay, int minute) {
        handleTimeSet(new Time(hourOfDay, minute), true);
        // Runs whether or not handleTimeSet accepted the time.
        getView().calendarEntryChanged();
    }

    @Override
    public void onEndTimeSet(int hourOfDay, int minute) {
        handleTimeSet(new Time(hourOfDay, minute), false);
    }

    private void handleDateSet(int year, int month, int dayOfMonth, boolean startDate) {
        // Month is taken here as 1-based, unlike the 0-based value given to the pickers.
        LocalDate newDate = new LocalDate(year, month, dayOfMonth);
        boolean validDate = true;

        if (startDate) {
            handleStartDateSet(newDate);
        } else {
            validDate = handleEndDateSet(newDate);
        }
        if (!validDate) {
            return;
        }
        // Moving the dates can put the start time after the end time on a single-day entry. The
        // end time is then cleared rather than rejected: 10 Jun 18:00 to 10 Jun 09:00 ends as 10
        // Jun 18:00 to "--:--", saved and announced with a time-changed event.
        if (isStartDateTimeAfterEndDateTime()) {
            handleTimeSet(null, false);
        }
        getView().calendarEntryChanged();
        saveBaseObject();

        bus().post(new BusEvents.BusEventCalendarBaseObjectDateChanged());
    }

    /**
     * The null checks use the time strings; this is true only when both times are set, both dates
     * are equal and the start time is later.
     */
    protected boolean isStartDateTimeAfterEndDateTime() {
        return getBaseObject().getEndTimeString() != null
                && getBaseObject().getStartTimeString() != null
                && getBaseObject().getStartDate().isEqual(getBaseObject().getEndDate())
                && getBaseObject().getStartTime().isAfter(getBaseObject().getEndTime());
    }

    private boolean handleEndDateSet(LocalDate newEndDate) {
        // A rejected end date stays unchanged, and isValidDate has already shown the error.
        if (!isValidDate(getBaseObject().getStartDate(), newEndDate)) {
            return false;
        }
        getBaseObject().setEndDate(newEndDate);
        initEndDate();
        return true;
    }

    private void handleStartDateSet(LocalDate newStartDate) {
        LocalDate postponedEndDate = null;
        // The shift is computed before setStartDate because getPostponedEndDate reads the old
        // start. Example: 1–3 Mar with the start moved to 10 Mar gives 10–12 Mar, keeping the
        // span.
        if (newStartDate.isAfter(getBaseObject().getEndDate())) {
            postponedEndDate = getPostponedEndDate(newStartDate);
        }

        getBaseObject().setStartDate(newStartDate);
        initStartDate();

        if (postponedEndDate != null) {
            getBaseObject().setEndDate(postponedEndDate);
            initEndDate();
        }
    }

    private LocalDate getPostponedEndDate(LocalDate newStartDate) {
        int daysDiff = Days.daysBetween(getBaseObject().getStartDate(), getBaseObject().getEndDate()).getDays();
        return newStartDate.plusDays(daysDiff);
    }

    public String getDisplayDateString(LocalDate date) {
        return DateUtils.longDate(date);
    }

    public String getDisplayTimeString(Time time) {
        return time == null ? "--:--" : time.toString();
    }

    /**
     * Equal dates are valid; showing the error is a side effect of a false result.
     */
    protected boolean isValidDate(LocalDate fromDate, LocalDate toDate) {
        if (fromDate.isAfter(toDate)) {
            getView().showInvalidDateTimeError();
            return false;
        }
        return true;
    }

    /**
     * A null newTime clears that time; times are stored as strings.
     */
    protected void handleTimeSet(Time newTime, boolean startTime) {
        String timeString = newTime == null ? null : newTime.toString();
        String displayTime = getDisplayTimeString(newTime);

        if (startTime) {
            // A rejected time returns before anything is saved or posted.
            if (isValidTime(newTime, getBaseObject().getEndTime())) {
                getBaseObject().setStartTimeString(timeString);
                getView().initStartTime(displayTime);
            } else {
                return;
            }
        } else {
            if (isValidTime(getBaseObject().getStartTime(), newTime)) {
                getBaseObject().setEndTimeString(timeString);
                getView().initEndTime(displayTime);
            } else {
                return;
            }
        }
        getView().calendarEntryChanged();
        saveBaseObject();

        bus().post(new BusEvents.BusEventCalendarBaseObjectTimeChanged());
    }

    protected boolean isValidTime(Time fromTime, Time toTime) {
        // A missing time on either side always passes.
        if (fromTime == null || toTime == null) return true;
        // Full date-times are compared, so a later end date allows an earlier clock time: 1 Mar
        // 22:00 to 2 Mar 01:00 is valid.
        if (new DateTime(getBaseObject().getStartDate().toDateTime(fromTime.toLocalTime())).isAfter(
                new DateTime(getBaseObject().getEndDate().toDateTime(toTime.toLocalTime())))) {
            getView().showInvalidDateTimeError();
            return false;
        }

        return true;
    }

    @Override
    protected CalendarBaseObjectDetailsView getView() {
        return (CalendarBaseObjectDetailsView) super.getView();
    }

    protected void initLocation(Location location) {
        String locationString;
        boolean hasLocation = false;
        if (location != null) {
            // When name and address are equal the text is shown once; otherwise both are joined
            // with ", ".
            if (location.getAddress() != null && location.getName() != null &&
                    location.getAddress().equals(location.getName())) {
                locationString = location.getName();
            } else {
                locationString = Utils.join(", ", location.getName(), location.getAddress());
            }

            // The location counts as present with valid coordinates, or a non-empty address or
            // name.
            hasLocation = LocationValidator.isValidLocation(location.toLatLng()) || !TextUtils.isEmpty(location.getAddress()) || !TextUtils.isEmpty(location.getName());
        } else {
            locationString = "";
        }
        getView().initLocation(locationString, hasLocation);
    }

    @Override
    public void selectLocation(Location location) {
        // A null location clears the field and the stored location; removeLocation relies on this.
        initLocation(location);
        setLocation(location);

        getView().calendarEntryChanged();
        saveBaseObject();
    }

    protected void setLocation(Location location) {
        getBaseObject().setLocation(location);
    }

    @Override
    public void removeLocation() {
        selectLocation(null);
    }

    @Override
    public void navigateToLocationOnMap() {
        String query;
        // The location is dereferenced below, so getLocationForNavigation must not return null.
        Location location = getLocationForNavigation();

        if (LocationValidator.isValidLocation(location.toLatLng())) {
            // Invalid coordinates give "geo:0,0", so the q label alone drives the map search.
            query = Utils.format("geo:%f,%f", location.getLatitude(), location.getLongitude());
        } else {
            query = "geo:0,0";
        }

        String labelName;
        // The address is preferred over the name; "Sports Hall" is appended as "?q=Sports%20Hall".
        if (!TextUtils.isEmpty(location.getAddress())) {
            labelName = location.getAddress();
        } else if (!TextUtils.isEmpty(location.getName())) {
            labelName = location.getName();
        } else {
            labelName = null;
        }

        if (labelName != null) {
            query += "?q=" + Uri.encode(labelName);
        }
        getView().openMaps(query);
    }

    protected Location getLocationForNavigation() {
        return getBaseObject().getLocation();
    }

    @Override
    public void confirmDelete() {
        // Only posts the request; deletion is left to subscribers of that event.
        bus().post(new BusEvents.BusEventCalendarEntryDeleteRequested());
    }
}
