/*
 * Screen for creating a new calendar event, built on the shared create-entry activity with
 * event-specific pieces. newInstance packs an optional start time and a club id into the launch
 * intent, and createPresenter builds an event presenter from those two values and a fresh event
 * model. The other overrides supply the layout, the page-load log event and the event's message
 * strings, and say what happens when an entry is opened or changed.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryActivity;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryPresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.DateTime;

public class CreateNewEventActivity extends CreateNewCalendarEntryActivity implements CreateNewEventView {

    /**
     * A null dateTime is stored as a null "date_time" extra. Otherwise DateUtils.isoDate formats
     * it, and the presenter made in createPresenter turns a non-null string back into a time with
     * DateTime.parse.
     */
    public static Intent newInstance(Context context, DateTime dateTime, long clubId) {
        Intent intent = new Intent(context, CreateNewEventActivity.class);
        intent.putExtra("date_time", (dateTime == null) ? null : DateUtils.isoDate(dateTime));
        intent.putExtra("club_id", clubId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // false asks for light status-bar icons, the setting for a dark status-bar background.
        controller.setAppearanceLightStatusBars(false);

    }

    @Override
    public int getContentView() {
        return R.layout.activity_create_event;
    }

    @Override
    public CreateNewCalendarEntryPresenter createPresenter(String dateTimeString, long clubId) {
        return new CreateNewEventPresenterImpl(this, clubId, dateTimeString, new EventModelImpl());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CREATE_EVENT.toEvent();
    }

    @Override
    public void openCalendarEntry(CalendarEntry calendarEntry) {
        // Posted sticky, so a subscriber that registers after this call still receives the
        // selected event. The cast needs an Event, and the presenter made in createPresenter is
        // typed on Event.
        bus().postSticky(new BusEvents.BusEventCalendarEventSelected((Event) calendarEntry));
    }

    @Override
    public void calendarEntryChanged() {
        // Do nothing
    }

    @Override
    protected int getCancelConfirmTitleRes() {
        return R.string.activity_create_new_event_cancel;
    }

    @Override
    protected int getEmptyNameErrorRes() {
        return R.string.fragment_event_details_new_event_name_empty_error;
    }

    @Override
    protected int getInvalidDateTimeErrorRes() {
        return R.string.fragment_event_details_start_time_after_end_time_error;
    }

    @Override
    protected int getEntrySavedMessageRes() {
        return R.string.activity_create_new_event_saved;
    }

    @Override
    protected int getPublicPickerTitleRes() {
        return R.string.fragment_event_details_event_public_dialog_title;
    }
}
