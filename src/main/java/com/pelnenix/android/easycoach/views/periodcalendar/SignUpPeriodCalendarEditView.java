/*
 * A weekly schedule row for the sign-up flow that lets the user pick an activity, a duration and a
 * start time, with a continue button that stays disabled until the required data is entered. Each
 * change the user makes is also posted as a sticky event on the default EventBus. Every row
 * registers on that bus while attached, so the latest value reaches all rows, including rows
 * attached later. A row applies that value only if its period calendar has not been confirmed by
 * the user. The host supplies the data and a continue listener through setPeriodCalendar, which
 * also decides the button label.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.pickers.CoachPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.DurationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupWorkoutLocationPickerDialogFragment;
import com.pelnenix.android.library.data.Time;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @see PeriodCalendarEditView
 */
public class SignUpPeriodCalendarEditView extends PeriodCalendarEditView implements
        DurationPickerDialogFragment.OnDurationSetListener,
        OnActivitySelectedListener,
        GroupWorkoutLocationPickerDialogFragment.OnLocationSelectedListener,
        CoachPickerDialogFragment.OnCoachesSelectedListener,
        AdapterView.OnItemSelectedListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Filled by initDay with the full weekday name, since this row shows the day as a label.
     */
    protected TextView mDayLabelView;
    protected Button mContinueButton;

    /**
     * Set through setPeriodCalendar; while it is null, tapping continue has no effect.
     */
    private OnPeriodCalendarContinueClickListener mContinueClickListener;

    public SignUpPeriodCalendarEditView(Context context) {
        this(context, null, 0);
    }

    public SignUpPeriodCalendarEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignUpPeriodCalendarEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The views are looked up here, after the base constructor has finished, so they are null
        // during that constructor.
        initViews();
    }

    private void initViews() {
        mDayLabelView = (TextView) findViewById(R.id.periodCalendarEditDayLabel);
        mContinueButton = (Button) findViewById(R.id.periodCalendarContinueButton);
        mContinueButton.setOnClickListener(v -> handleContinueClick());
    }

    public void setPeriodCalendar(PeriodCalendar periodCalendar, FragmentActivity activity, OnPeriodCalendarContinueClickListener clickListener, boolean isLastStep) {
        mContinueClickListener = clickListener;
        // The base class gets no delete listener, so this row gives no way to delete its entry.
        super.setPeriodCalendar(periodCalendar, 0, 0, activity, (PeriodCalendarDeleteListener) null);
        // The button state must be computed from the new data at once, otherwise the button keeps
        // its state from the previous calendar.
        initContinueButtonState();
        // The label depends on whether this row is the last step of the sign-up flow.
        mContinueButton.setText(isLastStep
                ? R.string.fragment_signup_steps_continue
                : R.string.fragment_signup_next
        );
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_signup_schedule_row;
    }

    @Override
    protected String getDayOfWeekFormat() {
        // Date pattern for the full weekday name rather than an abbreviation.
        return "EEEE";
    }

    @Override
    protected void initDay(PeriodCalendar periodCalendar) {

        //Day
        if (mDayLabelView != null && mDayButton != null) {
            // The day of week is read as 1-based: a value of 1 takes index 0 of WEEK_DAYS. Nothing
            // is written unless both views were found.
            mDayLabelView.setText(WEEK_DAYS.get(periodCalendar.getDayOfWeek() - 1));
        }
    }

    @Override
    public void onDurationSet(int minutes) {
        super.onDurationSet(minutes);
        // Sticky posting keeps the latest event of this type on the bus, so rows attached later
        // also copy this duration. The posting row receives the event too and sets the same value
        // again.
        bus().postSticky(new BusEventDurationSet(minutes));
        initContinueButtonState();
    }

    @Override
    public void onActivitySelected(Discipline activity) {
        super.onActivitySelected(activity);
        bus().postSticky(new BusEventActivitySet(activity));
        initContinueButtonState();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        super.onTimeSet(view, hourOfDay, minute, second);
        // Seconds from the picker are dropped; only hour and minute go into the shared start time.
        bus().postSticky(new BusEventStartTimeSet(new Time(hourOfDay, minute).toString()));
        initContinueButtonState();
    }

    /**
     * Called after every change so the enabled state always matches the current data.
     */
    private void initContinueButtonState() {
        boolean validation = validateInput();
        if (mContinueButton != null) {
            mContinueButton.setEnabled(validation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // attach from failing.
        if (!bus().isRegistered(this)) {
            bus().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching views that are no longer shown.
        // Sticky events stay on the bus and are delivered again on the next attach.
        if (bus().isRegistered(this)) {
            bus().unregister(this);
        }
    }

    /**
     * Every row uses this one process-wide bus, which is how the values reach the other rows.
     */
    private EventBus bus() {
        return EventBus.getDefault();
    }

    /**
     * At least minimal data is entered
     * Duration
     * Discipline
     *
     * @return true if data seems OK
     */
    private boolean validateInput() {
        // Start time is not required. For example, a duration of 45 with an activity set gives
        // true, while a duration of 0 gives false whatever the activity.
        return getPeriodCalendar().getDuration() != 0 &&
                (getPeriodCalendar().getActivity() != null);
    }

    void handleContinueClick() {
        if (mContinueClickListener != null) {
            mContinueClickListener.onPeriodCalendarContinueClicked();
        }
    }

    /**
     * Delivered on the main thread because the handler updates views. Because the subscription is
     * sticky, the last posted duration arrives right after registering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEventDurationSet event) {
        // Rows the user has already confirmed keep their own values; only unconfirmed rows take
        // the shared value.
        if (getPeriodCalendar() != null && !getPeriodCalendar().hasUserConfirmed()) {
            getPeriodCalendar().setDuration(event.duration);
            initDuration(getPeriodCalendar());
            initContinueButtonState();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEventActivitySet event) {
        if (getPeriodCalendar() != null &&  !getPeriodCalendar().hasUserConfirmed()) {
            getPeriodCalendar().setActivity(event.activity);
            initActivity(getPeriodCalendar());
            initContinueButtonState();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEventStartTimeSet event) {
        if (getPeriodCalendar() != null &&  !getPeriodCalendar().hasUserConfirmed()) {
            getPeriodCalendar().setStartTime(event.startTime);
            initStartTime(getPeriodCalendar());
            initContinueButtonState();
        }
    }

    /**
     * A separate event type for each field lets each subscriber receive only its own kind, and
     * lets the bus keep one latest sticky value per field.
     */
    private static class BusEventDurationSet {
        private int duration;

        public BusEventDurationSet(int duration) {
            this.duration = duration;
        }
    }

    private static class BusEventActivitySet {
        private Discipline activity;

        public BusEventActivitySet(Discipline activity) {
            this.activity = activity;
        }
    }

    private static class BusEventStartTimeSet {
        private String startTime;

        public BusEventStartTimeSet(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Implemented by the host to move on when the user taps continue.
     */
    public interface OnPeriodCalendarContinueClickListener {
        void onPeriodCalendarContinueClicked();
    }
}
