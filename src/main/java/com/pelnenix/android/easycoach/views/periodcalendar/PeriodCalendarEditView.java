/*
 * Edits one PeriodCalendar in place. setPeriodCalendar stores the calendar, the club and group
 * ids, both fragment managers and a listener, and then renders every field. Clicks on a field open
 * a picker dialog with this view as its listener. Each picker callback writes the new value into
 * the shared calendar and re-renders only that field, and does nothing when the value is
 * unchanged. Done, cancel and delete hand the same mutated instance to the caller's listener.
 * Because the click handlers and callbacks read mPeriodCalendar, setPeriodCalendar has to be
 * called before the user can interact.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CoachPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.DurationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupWorkoutLocationPickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Time;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class PeriodCalendarEditView extends RelativeLayout
        implements DurationPickerDialogFragment.OnDurationSetListener,
        OnActivitySelectedListener,
        GroupWorkoutLocationPickerDialogFragment.OnLocationSelectedListener,
        CoachPickerDialogFragment.OnCoachesSelectedListener,
        AdapterView.OnItemSelectedListener,
        TimePickerDialog.OnTimeSetListener {

    private static final String TAG = PeriodCalendarEditView.class.getSimpleName();

    /**
     * The caller's own instance, not a copy: setPeriodCalendar stores the reference, so every
     * picker edit is immediately visible to whoever passed it in.
     */
    private PeriodCalendar mPeriodCalendar;
    private long mClubId;
    private long mGroupId;
    /**
     * The time picker is shown on this platform manager, and every other picker uses the androidx
     * manager below.
     */
    private FragmentManager mFragmentManager;
    private androidx.fragment.app.FragmentManager mSupportFragmentManager;
    private PeriodCalendarDeleteListener mDeleteListener;

    protected View mActivityButton;
    protected View mDurationButton;
    protected View mCoachesButton;
    protected View mLocationButton;
    protected View mStartTimeButton;
    protected Spinner mDayButton;
    protected ImageButton mDeleteButton;

    protected TextView mDoneButton;
    protected Button mCancelButton;

    private PeriodCalendarDoneCancelListener mDoneCancelListener;

    /**
     * Field initializers run after the RelativeLayout constructor but before this constructor's
     * body, so the list is ready when initViews builds the spinner adapter. Joda day 1 is Monday,
     * so index 0 is Monday and index 6 is Sunday. Each entry is the day name in the format from
     * getDayOfWeekFormat, in the default locale and upper-cased. Because that call is virtual, an
     * override must return a constant.
     */
    protected final List<String> WEEK_DAYS = new ArrayList<String>(7) {{
        for (int i = 1; i <= 7; i++) {
            add(LocalDate.now().withDayOfWeek(i).toString(getDayOfWeekFormat()).toUpperCase());
        }
    }};

    public PeriodCalendarEditView(Context context) {
        this(context, null);
    }

    public PeriodCalendarEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. Inflating with attachToRoot true makes the layout's
     * views children of this view, so initViews can find them by id.
     */
    public PeriodCalendarEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);
        initViews();
    }

    protected String getDayOfWeekFormat() {
        return "EEE";
    }

    /**
     * The activity, start time and duration views are used without a null check, so every layout
     * must contain them. The remaining views are optional.
     */
    private void initViews() {
        mActivityButton = findViewById(R.id.periodCalendarEditActivity);
        mStartTimeButton = findViewById(R.id.periodCalendarEditStartTime);
        mDurationButton = findViewById(R.id.periodCalendarEditDuration);
        mDayButton = (Spinner) findViewById(R.id.periodCalendarEditDay);
        mLocationButton = findViewById(R.id.periodCalendarEditLocation);
        mCoachesButton = findViewById(R.id.periodCalendarEditCoaches);
        mDoneButton = (TextView) findViewById(R.id.saveButton);
        mDeleteButton = (ImageButton) findViewById(R.id.periodCalendarEditDeleteButton);
        mCancelButton = (Button) findViewById(R.id.cancelButton);

        mActivityButton.setOnClickListener(view -> handleActivityClick());
        mStartTimeButton.setOnClickListener(view -> handleTimeClick());
        mDurationButton.setOnClickListener(view -> handleDurationClick());

        if (null != mLocationButton) {
            mLocationButton.setOnClickListener(view -> handleLocationClick());
        }

        if (null != mCoachesButton) {
            mCoachesButton.setOnClickListener(view -> handleCoachesClick());
        }

        if (null != mDoneButton) {
            mDoneButton.setOnClickListener(view -> handleDoneButtonClick());
        }

        if (null != mDeleteButton) {
            mDeleteButton.setOnClickListener(view -> handleDeleteClick());
        }

        if (null != mCancelButton) {
            mCancelButton.setOnClickListener(view -> handleCancelButtonClick());
        }

        // Spinner position i stands for Joda day of week i + 1, a mapping that initDay and
        // onItemSelected both rely on.
        if (null != mDayButton) {
            ArrayAdapter<String> daysAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item, WEEK_DAYS);
            daysAdapter.setDropDownViewResource(R.layout.simple_list_item);
            mDayButton.setAdapter(daysAdapter);
            mDayButton.setOnItemSelectedListener(this);
        }

        if (null != mDoneButton) {
            mDoneButton.setText(R.string.done);
        }
    }

    /**
     * The activity must be non-null, because both fragment managers are taken from it. Fields are
     * rendered from the calendar argument directly.
     */
    public void setPeriodCalendar(PeriodCalendar calendar, long clubId, long groupId, FragmentActivity activity, PeriodCalendarDeleteListener deleteListener) {
        mPeriodCalendar = calendar;
        mClubId = clubId;
        mGroupId = groupId;
        mSupportFragmentManager = activity.getSupportFragmentManager();
        mFragmentManager = activity.getFragmentManager();
        mDeleteListener = deleteListener;

        initDay(calendar);
        initDuration(calendar);
        initStartTime(calendar);
        initActivity(calendar);
        initLocation(calendar);
        initCoaches(calendar);
    }

    /**
     * The cast picks the overload above, since a bare null would be ambiguous between the two. In
     * this mode there is no delete listener, so the delete button does nothing, and done and
     * cancel go to doneCancelListener instead.
     */
    public void setPeriodCalendar(PeriodCalendar calendar, long clubId, long groupId, FragmentActivity activity, PeriodCalendarDoneCancelListener doneCancelListener) {
        setPeriodCalendar(calendar, clubId, groupId, activity, (PeriodCalendarDeleteListener) null);
        mDoneCancelListener = doneCancelListener;
    }

    /**
     * Shows the coach names joined with ", ", for example "Ann, Bob" for two coaches. The field is
     * cleared when Utils.isEmpty reports no coaches.
     */
    private void initCoaches(PeriodCalendar calendar) {
        if (null != mCoachesButton) {
            if (!Utils.isEmpty(calendar.getCoaches())) {
                List<String> coaches = new ArrayList<>(calendar.getCoaches().size());
                for (Member member : calendar.getCoaches()) {
                    coaches.add(member.getName());
                }
                initField(mCoachesButton, Utils.join(", ", coaches));
            } else {
                initField(mCoachesButton, "");
            }
        }
    }

    /**
     * Shows the location as its name and address joined with ", ", or a blank field when the
     * calendar has no location.
     */
    private void initLocation(PeriodCalendar calendar) {
        if (null != mLocationButton) {
            if (null != calendar.getLocation()) {
                initField(mLocationButton, Utils.join(", ", calendar.getLocation().getName(), calendar.getLocation().getAddress()));
            } else {
                initField(mLocationButton, "");
            }
        }
    }

    /**
     * Selects index getDayOfWeek() - 1, so a value of 3 selects index 2, Wednesday. This assumes
     * the same 1..7 Monday-first numbering that onItemSelected writes.
     */
    void initDay(PeriodCalendar calendar) {
        if (null != mDayButton) {
            mDayButton.setSelection(calendar.getDayOfWeek() - 1);
        }
    }

    void initStartTime(PeriodCalendar calendar) {
        if (!TextUtils.isEmpty(calendar.getStartTime())) {
            initField(mStartTimeButton, calendar.getStartTime());
        } else {
            initField(mStartTimeButton, "");
        }
    }

    /**
     * A duration of zero is treated as unset and shows blank; any other value is formatted by
     * Utils.getHMM with " h" appended.
     */
    void initDuration(PeriodCalendar calendar) {
        if (0 != calendar.getDuration()) {
            initField(mDurationButton, Utils.getHMM(calendar.getDuration()) + " h");
        } else {
            initField(mDurationButton, "");
        }
    }

    /**
     * Shows blank when there is no activity or when the activity has no name.
     */
    void initActivity(PeriodCalendar calendar) {
        if (null != calendar.getActivity() && calendar.getActivity().hasName()) {
            initField(mActivityButton, calendar.getActivity().getName());
        } else {
            initField(mActivityButton, "");
        }
    }

    /**
     * A field can be a plain TextView or a LabelValueView. A view of any other type is left
     * unchanged without error.
     */
    private void initField(View fieldView, String value) {
        if (fieldView instanceof TextView) {
            ((TextView) fieldView).setText(value);
        } else if (fieldView instanceof LabelValueView) {
            ((LabelValueView) fieldView).setValue(value);
        }
    }

    /**
     * The result arrives in onActivitySelected. The dialog is only shown once setPeriodCalendar
     * has supplied the support manager.
     */
    protected void handleActivityClick() {
        ActivityPickerDialogFragment activityPickerDialogFragment = ActivityPickerDialogFragment.newInstance(mGroupId);
        activityPickerDialogFragment.setActivitySelectedListener(PeriodCalendarEditView.this);
        if (null != mSupportFragmentManager) {
            activityPickerDialogFragment.show(mSupportFragmentManager, "ActivityPickerDialogFragment");
        }
    }

    /**
     * The current location is passed so the picker can show it. The result comes back through
     * onLocationSelected, onSimpleLocationSelected or onLocationRemove.
     */
    protected void handleLocationClick() {
        GroupWorkoutLocationPickerDialogFragment locationPickerDialog = GroupWorkoutLocationPickerDialogFragment.newInstance(mClubId,
                mGroupId, mPeriodCalendar.getLocation(), false);
        locationPickerDialog.setOnLocationSelectedListener(this);
        if (null != mSupportFragmentManager) {
            locationPickerDialog.show(mSupportFragmentManager, "GroupWorkoutLocationPickerDialogFragment");
        }
    }

    /**
     * The dialog is seeded with the current duration in seconds, and the choice comes back through
     * onDurationSet.
     */
    protected void handleDurationClick() {
        DurationPickerDialogFragment durationPickerDialogFragment = DurationPickerDialogFragment.newInstance(mPeriodCalendar.getDuration());
        durationPickerDialogFragment.setOnDurationSetListener(PeriodCalendarEditView.this);
        if (null != mSupportFragmentManager) {
            durationPickerDialogFragment.show(mSupportFragmentManager, "DurationPickerDialogFragment");
        }
    }

    /**
     * This view is registered as the listener through newInstance, and the current coaches are
     * handed over. The selection comes back through onCoachesSelected.
     */
    protected void handleCoachesClick() {
        CoachPickerDialogFragment coachPickerDialog = CoachPickerDialogFragment.newInstance(this, mClubId, mPeriodCalendar.getCoaches());
        coachPickerDialog.setTitle(R.string.dialog_picker_coaches);
        if (null != mSupportFragmentManager) {
            coachPickerDialog.show(mSupportFragmentManager, "DurationPickerDialogFragment");
        }
    }

    /**
     * The listener receives the calendar with every picker edit already applied.
     */
    public void handleDoneButtonClick() {
        if (null != mDoneCancelListener) {
            mDoneCancelListener.onDonePeriodCalendarEdit(mPeriodCalendar);
        }
    }

    /**
     * Cancel gets the same already-mutated instance, because edits were written as they were
     * picked. Restoring the old values is up to the listener.
     */
    public void handleCancelButtonClick() {
        if (null != mDoneCancelListener) {
            mDoneCancelListener.onCancelPeriodCalendarEdit(mPeriodCalendar);
        }
    }

    /**
     * List.equals compares element by element in order, so the same coaches in a different order
     * count as a change and trigger a re-render.
     */
    @Override
    public void onCoachesSelected(List<Member> selectedCoaches) {
        if (!selectedCoaches.equals(mPeriodCalendar.getCoaches())) {
            mPeriodCalendar.setCoaches(selectedCoaches);
            initCoaches(mPeriodCalendar);
        }
    }

    /**
     * Parses the stored start time into hours and minutes for the dialog. The dialog uses 24-hour
     * mode when the device is set to it, and it needs the platform fragment manager rather than
     * the androidx one.
     */
    protected void handleTimeClick() {
        Time time = Time.parse(mPeriodCalendar.getStartTime(), 18, 0);
        TimePickerDialog dialog = TimePickerDialog.newInstance(PeriodCalendarEditView.this, time.hours, time.minutes, DateFormat.is24HourFormat(getContext()));
        if (null != mFragmentManager) {
            dialog.show(mFragmentManager, "TimePickerDialog");
        }
    }

    /**
     * The id check limits this to the day spinner. Position i moves startsAt to Joda weekday i + 1
     * within the same Monday-based week, stored as "yyyy-MM-dd". For example, a Wednesday start
     * with position 0 moves back two days to that week's Monday. The spinner is then re-synced
     * from the calendar.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (adapterView.getId() == R.id.periodCalendarEditDay) {
            mPeriodCalendar.setStartsAt(new LocalDate(mPeriodCalendar.getStartsAt()).withDayOfWeek(i + 1).toString("yyyy-MM-dd"));
            initDay(mPeriodCalendar);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * A value equal to the stored duration is ignored. A new value of 0 renders as a blank field.
     */
    @Override
    public void onDurationSet(int durationSeconds) {
        if (durationSeconds != mPeriodCalendar.getDuration()) {
            mPeriodCalendar.setDuration(durationSeconds);
            initDuration(mPeriodCalendar);
        }
    }

    /**
     * The seconds argument is dropped. The comparison is between strings, so a stored time written
     * in another format counts as changed even when it is the same time.
     */
    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int second) {
        String time = new Time(hourOfDay, minute).toString();
        if (!time.equals(mPeriodCalendar.getStartTime())) {
            mPeriodCalendar.setStartTime(time);
            initStartTime(mPeriodCalendar);
        }
    }

    /**
     * Clearing to "" makes initStartTime show a blank field.
     */
    public void onTimeRemoved() {
        if (!"".equals(mPeriodCalendar.getStartTime())) {
            mPeriodCalendar.setStartTime("");
            initStartTime(mPeriodCalendar);
        }
    }

    /**
     * equals is called on the argument, so discipline must not be null.
     */
    @Override
    public void onActivitySelected(Discipline discipline) {
        if (!discipline.equals(mPeriodCalendar.getActivity())) {
            mPeriodCalendar.setActivity(discipline);
            initActivity(mPeriodCalendar);
        }
    }

    /**
     * Goes through the same null-tolerant Utils.equals comparison as a picked location, so
     * removing the location renders a blank field.
     */
    @Override
    public void onLocationRemove() {
        onLocationSelected(null);
    }

    @Override
    public void onLocationSelected(ClubLocation clubLocation) {
        if (!Utils.equals(clubLocation, mPeriodCalendar.getLocation())) {
            mPeriodCalendar.setLocation(clubLocation);
            initLocation(mPeriodCalendar);
        }
    }

    /**
     * Free-text input is wrapped in a ClubLocation so it takes the same compare-and-render path as
     * a location picked from the list.
     */
    @Override
    public void onSimpleLocationSelected(String simpleLocation) {
        onLocationSelected(new ClubLocation(0L, simpleLocation));
    }

    /**
     * Only reaches a listener passed to the first setPeriodCalendar overload.
     */
    public void handleDeleteClick() {
        if (null != mDeleteListener) {
            mDeleteListener.onDeletePeriodCalendar(mPeriodCalendar);
        }
    }

    /**
     * Returns the live, edited instance, not a snapshot.
     */
    public PeriodCalendar getPeriodCalendar() {
        return mPeriodCalendar;
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected int getLayoutRes() {
        return R.layout.period_calendar_edit_view;
    }

    public interface PeriodCalendarDeleteListener {
        void onDeletePeriodCalendar(PeriodCalendar periodCalendar);
    }

    public interface PeriodCalendarDoneCancelListener {
        void onDonePeriodCalendarEdit(PeriodCalendar periodCalendar);

        void onCancelPeriodCalendarEdit(PeriodCalendar periodCalendar);
    }
}
