/*
 * Drives a screen for creating a calendar entry; subclasses supply the presenter and the resource
 * ids for titles and messages. onCreate binds the views, reads the date-time and club id from the
 * intent, builds the presenter and asks it to load data. After that, each click is forwarded to
 * the presenter, which calls back the init, show and close methods to update the screen. When a
 * notification is confirmed, sendNotificationMessage stores the text, club and model in fields,
 * loads recipients on a background task if none are known, and then posts one email message on a
 * worker thread. recipientList is shared between these steps and is set back to null once a send
 * has started.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.dialogs.SendNotificationDialogs;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.MessageSender;
import com.pelnenix.android.easycoach.messaging.data.SendEventNotificationMessage;
import com.pelnenix.android.easycoach.messaging.model.EventNotificationModel;
import com.pelnenix.android.easycoach.pickers.CalendarEntryLocationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.easycoach.views.MySwitch;
import com.pelnenix.android.library.data.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view half of the presenter contract and as a back-press listener of the base
 * activity; it holds no entry state beyond what the views show and the pending-notification
 * fields.
 */
public abstract class CreateNewCalendarEntryActivity extends EasyCoachBaseActivity implements CreateNewCalendarEntryView, EasyCoachBaseActivity.OnBackPressedListener {

    /**
     * Intent extra keys read in onCreate; both values are passed unchanged to createPresenter.
     */
    protected static final String ARG_DATE_TIME = "date_time";
    protected static final String ARG_CLUB_ID = "club_id";

    Toolbar mToolbar;
    EditText mNameView;
    EditText mDescriptionView;
    LabelValueView mLocationView;
    LabelValueView mStartDateView;
    TextView mStartTimeView;
    LabelValueView mEndDateView;
    TextView mEndTimeView;
    MySwitch mAllDayToggle;
    LabelValueView mAllDayLabel;
    LabelValueView mPublicView;
    LabelValueView mGroupsView;
    private View mSaveButton;

    protected CreateNewCalendarEntryPresenter mPresenter;
    /**
     * Member API ids to email. Null means they are not loaded yet, which makes
     * sendNotificationMessage run LoadInviteesTask first. It is set back to null after each send,
     * so the next send loads them again.
     */
    protected List<Long> recipientList = null;
    /**
     * These four fields hold the last sendNotificationMessage arguments, so
     * LoadInviteesTask.onPostExecute can finish the send after the background load.
     */
    private long clubApiId;
    private String emailContentText;
    private EventNotificationModel eventNotificationModel;
    private String emailHeaderText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Passing false asks for status bar icons drawn for a dark background.
        new WindowInsetsControllerCompat(getWindow(),getWindow().getDecorView()).setAppearanceLightStatusBars(false);

        String dateTime = getIntent().getStringExtra(ARG_DATE_TIME);
        // Falls back to 0 when the extra is absent; the value is passed on without checks.
        long clubId = getIntent().getLongExtra(ARG_CLUB_ID, 0);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // initViews has already run, so every view field the presenter's init callbacks write to
        // is bound before loadData starts.
        mPresenter = createPresenter(dateTime, clubId);
        mPresenter.loadData();
    }

    /**
     * Used by the group picker callback to reach the same presenter instance that onCreate
     * created.
     */
    public CreateNewCalendarEntryPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Called once from onCreate. The abstract resource hooks below let each subclass supply its
     * own wording for errors, titles and the saved message.
     */
    public abstract CreateNewCalendarEntryPresenter createPresenter(String dateTime, long clubId);
    protected abstract int getInvalidDateTimeErrorRes();
    protected abstract int getPublicPickerTitleRes();
    protected abstract int getCancelConfirmTitleRes();
    protected abstract int getEmptyNameErrorRes();
    protected abstract int getEntrySavedMessageRes();

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered only while the screen is resumed and removed again in
        // onPause, so a paused screen never handles back presses.
        addOnBackPressedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeOnBackPressedListener(this);
    }

    @Override
    public boolean onBackPressedConsumed() {
        String name = getName();
        String description = getDescription();
        if(mPresenter.cancelCreatingEntry(name, description)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the trimmed fields at click time; all checks on them are done by the presenter.
     */
    private void saveCalendarEntry() {
        String name = getName();
        String description = getDescription();
        mPresenter.saveCalendarEntry(name, description);
    }

    private String getDescription() {
        return mDescriptionView.getText().toString().trim();
    }

    /**
     * Trimmed, so a name made only of spaces reaches the presenter with length zero.
     */
    private String getName() {
        return mNameView.getText().toString().trim();
    }

    /**
     * Binds every view and wires each click to a handle method that calls the matching presenter
     * pick method; the presenter then chooses which picker to show.
     */
    protected void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.createCalendarEntryToolbar);
        mNameView = (EditText) findViewById(R.id.createCalendarEntryName);
        mDescriptionView = (EditText) findViewById(R.id.createCalendarEntryDescription);
        mLocationView = (LabelValueView) findViewById(R.id.createCalendarEntryLocation);
        mStartDateView = (LabelValueView) findViewById(R.id.createCalendarEntryStartDate);
        mStartTimeView = (TextView) findViewById(R.id.createCalendarEntryStartTime);
        mEndDateView = (LabelValueView) findViewById(R.id.createCalendarEntryEndDate);
        mEndTimeView = (TextView) findViewById(R.id.createCalendarEntryEndTime);
        mAllDayToggle = (MySwitch) findViewById(R.id.createCalendarEntryAllDayToggle);
        mAllDayLabel = (LabelValueView) findViewById(R.id.createCalendarEntryAllDayLabel);
        mPublicView = (LabelValueView) findViewById(R.id.createCalendarEntryPublic);
        mGroupsView = (LabelValueView) findViewById(R.id.createCalendarEntryGroups);
        mSaveButton = findViewById(R.id.saveButton);

        mLocationView.setOnClickListener(v -> handleLocationClick());
        mStartDateView.setOnClickListener(v -> handleStartDateClick());
        mEndDateView.setOnClickListener(v -> handleEndDateClick());
        mStartTimeView.setOnClickListener(v -> handleStartTimeClick());
        mEndTimeView.setOnClickListener(v -> handleEndTimeClick());
        mPublicView.setOnClickListener(v -> handlePublicClick());
        mGroupsView.setOnClickListener(v -> handleGroupsClick());
        mSaveButton.setOnClickListener(v -> handleSaveButtonClick());

        // Set before the listener is attached, so this initial state is never reported to the
        // presenter, which is still null at this point.
        mAllDayToggle.setTurnedOn(false);
        mAllDayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the switch's isTurnedOn state rather than the isChecked argument.
                mPresenter.toggleAllDay(mAllDayToggle.isTurnedOn());
            }
        });
        mAllDayLabel.disable();
    }

    @Override
    public void initName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void initDescription(String description) {
        mDescriptionView.setText(description);
    }

    @Override
    public void initLocation(String text, boolean isEnabled) {
        mLocationView.setValue(text);
    }

    @Override
    public void initStartDate(String date) {
        mStartDateView.setValue(date);
    }

    @Override
    public void initStartTime(String time) {
        mStartTimeView.setText(time);
    }

    @Override
    public void initEndDate(String date) {
        mEndDateView.setValue(date);
    }

    @Override
    public void initEndTime(String time) {
        mEndTimeView.setText(time);
    }

    @Override
    public void initAllDay(boolean isAllDay) {
        mAllDayToggle.setTurnedOn(isAllDay);
    }

    @Override
    public void hideTimeFields() {
        // INVISIBLE rather than GONE keeps the space of the time fields, so the layout does not
        // shift when all-day is toggled.
        mStartTimeView.setVisibility(View.INVISIBLE);
        mEndTimeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTimeFields() {
        mStartTimeView.setVisibility(View.VISIBLE);
        mEndTimeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initIsPublic(boolean isPublic, boolean isVisible) {
        // The public row can be hidden entirely; its value is set to yes or no either way.
        ViewUtils.setVisibility(mPublicView, isVisible);
        mPublicView.setValue(getString(isPublic ? R.string.yes : R.string.no));
    }

    @Override
    public void showLocationPicker(Location location) {
        // Both a picked location and a removal are sent to the presenter; the dialog only reports
        // the choice.
        CalendarEntryLocationPickerDialogFragment dialog = CalendarEntryLocationPickerDialogFragment.newInstance(location);
        dialog.setOnCalendarEntryLocationSelected(new CalendarEntryLocationPickerDialogFragment.OnCalendarEntryLocationSelected() {
            @Override
            public void onCalendarEntryLocationSelected(Location location) {
                mPresenter.selectLocation(location);
            }

            @Override
            public void onCalendarEntryLocationRemove() {
                mPresenter.removeLocation();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void showStartDatePicker(int year, int monthOfYear, int dayOfMonth) {
        // Opens on the given date. The chosen date goes to the presenter rather than to the views,
        // which change only through the init methods.
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports months zero-based, so the presenter receives 1 to 12, e.g.
                // picking March gives 2, which is passed on as 3. The month handed to newInstance
                // is not shifted, so callers of this method pass the zero-based value.
                monthOfYear++;
                mPresenter.onStartDateSet(year, monthOfYear, dayOfMonth);
            }
        }, year, monthOfYear, dayOfMonth);
        // These date and time pickers are shown through the framework fragment manager, while the
        // location and group pickers use the support one.
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showEndDatePicker(int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Same zero-based to one-based month shift as the start date picker.
                monthOfYear++;
                mPresenter.onEndDateSet(year, monthOfYear, dayOfMonth);
            }
        }, year, monthOfYear, dayOfMonth);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showStartTimePicker(int hourOfDay, int minute, boolean is24HFormat) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                // The picker's seconds are dropped; only hour and minute reach the presenter.
                mPresenter.onStartTimeSet(hourOfDay, minute);
            }
        }, hourOfDay, minute, is24HFormat);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showEndTimePicker(int hourOfDay, int minute, boolean is24HFormat) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                mPresenter.onEndTimeSet(hourOfDay, minute);
            }
        }, hourOfDay, minute, is24HFormat);
        dialog.show(getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showInvalidDateTimeError() {
        // Uses the subclass's message and a long toast.
        Toaster.showLong(this, getInvalidDateTimeErrorRes());
    }

    @Override
    public void showIsPublicPicker() {
        // A yes/no dialog: yes makes the entry public, no makes it private.
        AlertDialogBuilder.newInstance(this, getPublicPickerTitleRes(),
                R.string.yes, R.string.no,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        mPresenter.setPublic(true);
                    }

                    @Override
                    public void onNegativeClick() {
                        mPresenter.setPublic(false);
                    }
                })
                .show();
    }

    @Override
    public void initGroups(List<String> groupNames) {
        String joinedGroups = Utils.join(", ", groupNames);
        mGroupsView.setValue(joinedGroups);
    }

    @Override
    public void showGroupsPicker(long activeClubLocalId, List<Group> selectedGroup) {
        // The picker opens with the current selection and reports the full new list to the
        // presenter.
        GroupPickerDialogFragment.newInstance(activeClubLocalId, selectedGroup, new GroupPickerDialogFragment.OnGroupsSelectedListener() {
            @Override
            public void onGroupsSelected(List<Group> selectedGroups) {
                getPresenter().onGroupsSelected(selectedGroups);
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    public void showConfirmCancelView() {
        // Only yes acts, by passing the confirmation to the presenter; no does nothing, so the
        // screen stays open.
        AlertDialogBuilder.newInstance(this, getCancelConfirmTitleRes(), R.string.yes, R.string.no, new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                mPresenter.onCancelConfirmed();
            }

            @Override
            public void onNegativeClick() {}
        }).show();
    }

    @Override
    public void enableFields(boolean isFree) {
    }

    @Override
    public void notifyEntryCreated() {
        // Marks success for the caller and shows the saved message, but does not finish the
        // activity; closing is left to the presenter.
        setResult(RESULT_OK);
        Toaster.showShort(this, getEntrySavedMessageRes());
    }

    @Override
    public void showEmptyNameErrorMessage() {
        // Shows the subclass's message as an error on the name field itself.
        mNameView.setError(Res.string(getEmptyNameErrorRes()));
    }

    @Override
    public void showSendNotificationDialog() {
        // The result is set before the question, so the caller gets RESULT_OK whichever answer is
        // given.
        setResult(RESULT_OK);
        SendNotificationDialogs.showToSendNotificationDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes collects the shown name, when-text, location and description for the message
                // editor; no closes at once. Other button codes do nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String eventName = getName();
                        String eventDate = getWhen();
                        String eventLocation = mLocationView.getValue();
                        String eventDescription = getDescription();

                        SendNotificationDialogs.notificationMessageDialog(CreateNewCalendarEntryActivity.this, eventName, eventDate, eventLocation, eventDescription, new SendNotificationDialogs.NotificationMessageDialogListener() {
                            @Override
                            public void onDialogPositiveClick(String emailContentText) {
                                // The header uses the name and date captured when yes was pressed,
                                // not values read again after the editor closes.
                                String headerText = getString(R.string.notification_header_text, eventName, eventDate);
                                // closeView follows right away; the send carries on in its own
                                // thread and reports through toasts that use the application
                                // context.
                                sendEventNotification(emailContentText, headerText);
                                mPresenter.closeView();
                            }

                            @Override
                            public void onDialogNegativeClick() {
                                mPresenter.closeView();
                            }
                        });
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        mPresenter.closeView();
                        break;
                }
            }
        });
    }

    /**
     * Builds the when-text from the shown labels: all-day gives "D1 - D2", otherwise each date is
     * followed by its time, as in "D1 , T1 - D2 , T2".
     */
    private String getWhen() {
        if (mAllDayToggle.isTurnedOn()) {
            return mStartDateView.getValue() + " - " + mEndDateView.getValue();
        } else {
            return mStartDateView.getValue() + " , " + mStartTimeView.getText() + " - " + mEndDateView.getValue() + " , " + mEndTimeView.getText();
        }
    }

    @Override
    public void openMaps(String uriString) {}

    @Override
    public void showInputPicker(EasyCoachBaseDialogFragment dialog) {}

    @Override
    public void showChangesAutomaticallySavedMessage() {}

    @Override
    public void close() {
        finish();
    }

    public void handleLocationClick() {
        mPresenter.pickLocation();
    }

    public void handleStartDateClick() {
        mPresenter.pickStartDate();
    }

    public void handleEndDateClick() {
        mPresenter.pickEndDate();
    }

    public void handleStartTimeClick() {
        mPresenter.pickStartTime();
    }

    public void handleEndTimeClick() {
        mPresenter.pickEndTime();
    }

    public void handlePublicClick() {
        mPresenter.pickIsPublic();
    }

    /**
     * Package-private, unlike most handlers; reached only through the listener set in initViews.
     */
    void handleGroupsClick() {
        mPresenter.pickGroups();
    }

    void handleSaveButtonClick() {
        saveCalendarEntry();
    }

    /**
     * Builds the notification model for the presenter's current entry as an update that is not a
     * deletion, labelled with the localized event kind. The club's API id is looked up from the
     * entry's local club id. Both casts require the entry to be a CalendarEntry.
     */
    public void sendEventNotification(String emailContentText, String headerText) {
        EventNotificationModel eventNotificationModel = new EventNotificationModel();
        eventNotificationModel.setId(((CalendarEntry) mPresenter.getEntry()).getApiId());
        eventNotificationModel.setUpdateMode(true);
        eventNotificationModel.setEventKind(getString(R.string.event_kind_event));
        eventNotificationModel.setDeleted(false);

        long clubApiId = SyncUtils.loadClubApiId(((CalendarEntry) mPresenter.getEntry()).getClubId());
        sendNotificationMessage(emailContentText, headerText, clubApiId, eventNotificationModel);
    }

    /**
     * The arguments are stored in fields because, when recipients are not yet known, the send is
     * finished later in LoadInviteesTask.onPostExecute, which can reach them only through these
     * fields.
     */
    protected void sendNotificationMessage(String emailContentText, String emailHeaderText, final long clubApiId, final EventNotificationModel eventNotificationModel) {
        this.emailContentText = emailContentText;
        this.clubApiId = clubApiId;
        this.eventNotificationModel = eventNotificationModel;
        this.emailHeaderText = emailHeaderText;

        // Null triggers the background load, which fills recipientList and sends from
        // onPostExecute if it finds anyone; otherwise the known list is used straight away.
        if(recipientList == null) {
            Utils.execute(new LoadInviteesTask<>((CalendarEntry) mPresenter.getEntry()));
        } else {
            sendNotificationMessageToRecipients(emailContentText, clubApiId, eventNotificationModel);
        }
    }

    /**
     * Sends one email message from the signed-in member to recipientList, which must be non-null
     * here. The header comes from the emailHeaderText field, not from a parameter.
     */
    protected void sendNotificationMessageToRecipients(final String emailContentText, final long clubApiId, final EventNotificationModel eventNotificationModel) {
        MemberDAO memberDAO = new MemberDAO();
        // Maps the user API id stored in preferences to a local id, then loads that member to
        // build the sender.
        Member user = memberDAO.loadById(memberDAO.loadId(PrefUtils.getUserApiId()), true);
        final MessageSender messageSender = new MessageSender(user.getApiId(), user.getName(), user.getProfile().getEmail());
        final String headerText = emailHeaderText;
        // The message holds a reference to the current list object; setting the field to null
        // below does not change the list the message already holds.
        final SendEventNotificationMessage message = new SendEventNotificationMessage(headerText, emailContentText, null, BaseMessage.MessageType.EMAIL, messageSender, recipientList, eventNotificationModel);
        final List<SendEventNotificationMessage> messages = new ArrayList<>();
        messages.add(message);

        // The network call runs off the UI thread; outcomes with a response are shown back on it
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                APIHelper apiHelper = SyncUtils.executeApiCall(API.post().sendEventNotificationMessages(clubApiId, messages), false);

                if (apiHelper != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A status of "success" gives a confirmation toast; otherwise the
                            // server's error text is shown, or a generic failure when that text is
                            // empty.
                            if (apiHelper.status.equals("success")) {
                                Toast.makeText(App.getContext(), "Notifications sent", Toast.LENGTH_SHORT).show();
                            } else {
                                if (!TextUtils.isEmpty(apiHelper.error)) {
                                    Toast.makeText(App.getContext(), apiHelper.error, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(App.getContext(), "Notification sending failed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                } else {
                    // Reached only when apiHelper is null, so the error event is the one posted on
                    // the EventBus here.
                    if (apiHelper != null && apiHelper.status.equals("success")) {
                        EventBus.getDefault().post(new BusEvents.NotificationsSentEvent("success"));
                    } else {
                        EventBus.getDefault().post(new BusEvents.NotificationsSentEvent("error"));
                    }
                }
            }
        }).start();

        // Cleared as soon as the thread starts, so the next send loads the invitees again from
        // scratch.
        recipientList = null;
    }

    /**
     * Turns the default invitees into a map keyed by member API id, in first-seen order and with
     * AUTO status. When Utils.isEmpty reports the list empty, an empty map is returned.
     */
    private Map<Long,MemberInfo> prepareDefaultInvitees(List<Member> defaultInvitees) {

        Map<Long, MemberInfo> defaultInviteesMap =  new LinkedHashMap<>();

        if (!Utils.isEmpty(defaultInvitees)) {
            defaultInviteesMap = new LinkedHashMap<>(defaultInvitees.size());

            // Duplicates keep the first occurrence, e.g. API ids [7, 9, 7] give keys 7 then 9.
            for (Member defaultInvitee : defaultInvitees) {
                if (defaultInviteesMap.get(defaultInvitee.getApiId()) == null) {
                    MemberInfo memberInfo = new MemberInfo(defaultInvitee, CalendarEntryInvitee.InviteeStatus.AUTO, null);
                    defaultInviteesMap.put(defaultInvitee.getApiId(), memberInfo);
                }
            }
        }
        return defaultInviteesMap;
    }

    /**
     * Loads the entry's invitees in the background into recipientList; the outer activity's fields
     * connect it to the send that is waiting.
     */
    private class LoadInviteesTask<T extends CalendarEntry> extends AsyncTask<Void, T, Map<Long, MemberInfo>> {

        private T calendarEntry;

        private LoadInviteesTask(T calendarEntry) {
            this.calendarEntry = calendarEntry;
        }

        @Override
        protected Map<Long, MemberInfo> doInBackground(Void... params) {
            // An entry with local id 0 has nothing to load: the map comes back empty and
            // recipientList stays null, so onPostExecute sends nothing.
            if (calendarEntry.getId() == 0) {
                return new LinkedHashMap<>();
            }

            // Default invitees and explicit invitee links are both read through the presenter's
            // event-type model on this background thread.
            List<Member> defaultInvitees = mPresenter.getEventTypeModel().loadDefaultInvitees(calendarEntry);
            Map<Long, MemberInfo> defaultInviteesMap = prepareDefaultInvitees(defaultInvitees);

            List<CalendarEntryInviteeLink> inviteeLinks = mPresenter.getEventTypeModel().loadInvitees(calendarEntry.getId(), true);
            List<CalendarEntryInvitee> invitees = new ArrayList<>(inviteeLinks.size());
            List<Long> recipients = new ArrayList<>();

            for (CalendarEntryInviteeLink inviteeLink : inviteeLinks) {
                CalendarEntryInvitee invitee = new CalendarEntryInvitee(inviteeLink);
                invitees.add(invitee);
                // Each link adds its member's API id; repeated ids across links are kept at this
                // step.
                recipients.add(inviteeLink.getMember().getApiId());
            }
            // recipientList is replaced only when at least one link exists. The field is written
            // on the background thread and read again in onPostExecute on the UI thread.
            if (recipients.size() > 0) {
                recipientList = new ArrayList<>();
                recipientList.addAll(recipients);
            }
            // Merges the default invitees' ids without repeats, creating the list if no links were
            // found, e.g. links [4, 5] and defaults [5, 6] give recipients [4, 5, 6].
            populateMemberInfosWithHasEmails(defaultInviteesMap);

            return defaultInviteesMap;
        }

        @Override
        protected void onPostExecute(Map<Long, MemberInfo> invitees) {
            super.onPostExecute(invitees);

            // Sends only when the load found at least one recipient; otherwise no message goes out
            // and recipientList stays null for the next attempt.
            if(recipientList != null) {
                sendNotificationMessageToRecipients(emailContentText, clubApiId, eventNotificationModel);
            }
        }
    }

    /**
     * Appends each map key not already in recipientList, in map order. An empty map leaves
     * recipientList untouched, even when it is null.
     */
    private void populateMemberInfosWithHasEmails(Map<Long, MemberInfo> invitees) {
        if (!invitees.isEmpty()) {
            Iterator<Map.Entry<Long, MemberInfo>> iterator = invitees.entrySet().iterator();

            if (recipientList == null) {
                recipientList = new ArrayList<>();
            }
            while (iterator.hasNext()) {
                Map.Entry<Long, MemberInfo> memberInfoPair = iterator.next();
                if (!recipientList.contains(memberInfoPair.getKey())) {
                    recipientList.add(memberInfoPair.getKey());
                }
            }
        }
    }
}
