/*
 * Display and navigation calls that the details presenter makes on its screen. The init methods
 * get ready-formatted text, the picker methods are seeded with current values, and
 * calendarEntryChanged follows each accepted edit.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;

public interface CalendarBaseObjectDetailsView extends CalendarBaseObjectBaseView {
    void initName(String name);

    void initStartDate(String date);

    void initEndDate(String date);

    void initStartTime(String time);

    void initEndTime(String time);

    /**
     * hasLocation is false for a null location and true when coordinates are valid or a name or
     * address is non-empty.
     */
    void initLocation(String locationString, boolean hasLocation);

    /**
     * month is 0-based here; the presenter has already subtracted 1.
     */
    void showStartDatePicker(int year, int month, int day);

    void showStartTimePicker(int hour, int minute, boolean is24Hour);

    void showEndDatePicker(int year, int month, int day);

    void showEndTimePicker(int hour, int minute, boolean is24Hour);

    void showInputPicker(EasyCoachBaseDialogFragment dialog);

    void showLocationPicker(Location location);

    void openMaps(String query);

    void showInvalidDateTimeError();

    void calendarEntryChanged();
}
