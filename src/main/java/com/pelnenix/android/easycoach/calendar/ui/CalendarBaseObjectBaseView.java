package com.pelnenix.android.easycoach.calendar.ui;

/**
 * Screen callback a presenter uses to announce automatically saved edits.
 */
public interface CalendarBaseObjectBaseView{

    void showChangesAutomaticallySavedMessage();

}
