/*
 * Actions a calendar-object details screen hands to its presenter. The pick methods open pickers,
 * and the onXxxSet methods take their results back.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import com.pelnenix.android.easycoach.data.Location;

public interface CalendarBaseObjectDetailsPresenter {
    void loadData();

    void presentData();

    void pickStartDate();

    void pickStartTime();

    void pickEndDate();

    void pickEndTime();

    void setPublic(boolean isPublic);

    void showNameInput(String hint, String title);

    void pickLocation();

    void removeLocation();

    void selectLocation(Location location);

    void navigateToLocationOnMap();

    /**
     * The implementation uses month as a 1-based month (5 = May), although the show-date-picker
     * calls receive it 0-based.
     */
    void onEndDateSet(int year, int month, int dayOfMonth);

    void onStartDateSet(int year, int month, int dayOfMonth);

    void onStartTimeSet(int hourOfDay, int minute);

    void onEndTimeSet(int hourOfDay, int minute);

    void confirmDelete();
}
