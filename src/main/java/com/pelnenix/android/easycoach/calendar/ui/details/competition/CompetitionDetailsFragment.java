/*
 * Shows and edits one competition's details as the passive view of a presenter. When the view is
 * created it takes the competition and model from the parent CompetitionFragment, builds the
 * presenter, binds the widgets, and then asks the presenter to load data. Taps on fields call the
 * presenter's pick methods. The presenter calls back the show…Picker methods to open dialogs, and
 * each dialog result goes back to the presenter, which updates the competition and refreshes
 * widgets through the init… methods. After each change, calendarEntryChanged records the edit and
 * rebuilds the what, when, where and comment strings from the widgets.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.competition;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarBackPressConsumerFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.interfaces.OnActivitySelectedListener;
import com.pelnenix.android.easycoach.pickers.ActivityPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryLocationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.easycoach.views.MySwitch;
import com.pelnenix.android.library.data.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view interface plus listeners for the all-day switch and the priority spinner, so
 * both widgets report straight into this fragment.
 */
public class CompetitionDetailsFragment extends CalendarBackPressConsumerFragment implements CompetitionDetailsView, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    LabelValueView mNameView;
    LabelValueView mActivityView;
    LabelValueView mLocationView;
    Spinner mPrioritySpinner;
    LabelValueView mDescriptionView;
    LabelValueView mStartDateView;
    TextView mStartTimeView;
    LabelValueView mEndDateView;
    TextView mEndTimeView;
    LabelValueView mAllDayLabel;
    LabelValueView mPriorityLabel;
    MySwitch mAllDayToggle;
    LabelValueView mPublicView;
    LabelValueView mGroupsView;
    List<View> mEditableFields;

    /**
     * Read only in onCreateOptionsMenu and set only by enableFields; it starts false, so no delete
     * item appears until the presenter enables the fields.
     */
    private boolean mIsDeleteEnabled;
    /**
     * Created in onViewCreated, and every handler and picker callback below goes through it, so
     * none of them may run before the view is created.
     */
    private CompetitionDetailsPresenter mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // The parent must be a CompetitionFragment, or this cast throws; it supplies the
        // competition and model that the presenter edits.
        CompetitionFragment parentFragment = (CompetitionFragment) getParentFragment();
        mPresenter = new CompetitionDetailsPresenterImpl(this, parentFragment.getCompetition(),
                parentFragment.getModel(), getFragmentManager());
        // Widgets are bound before loadData because the presenter fills them through the init
        // methods; setChangeNotificationParams then reads the filled values back.
        initViews(view);
        mPresenter.loadData();
        setChangeNotificationParams();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION_DETAILS.toEvent();
    }

    @Override
    public boolean shouldRegisterForEvents() {
        return true;
    }

    private void initViews(View view) {
        mNameView = (LabelValueView) view.findViewById(R.id.competitionDetailName);
        mActivityView = (LabelValueView) view.findViewById(R.id.competitionDetailActivity);
        mLocationView = (LabelValueView) view.findViewById(R.id.competitionDetailLocation);
        mPrioritySpinner = (Spinner) view.findViewById(R.id.competitionDetailPriority);
        mDescriptionView = (LabelValueView) view.findViewById(R.id.competitionDetailDescription);
        mStartDateView = (LabelValueView) view.findViewById(R.id.competitionDetailStartDate);
        mStartTimeView = (TextView) view.findViewById(R.id.competitionDetailStartTime);
        mEndDateView = (LabelValueView) view.findViewById(R.id.competitionDetailEndDate);
        mEndTimeView = (TextView) view.findViewById(R.id.competitionDetailEndTime);
        mAllDayLabel = (LabelValueView) view.findViewById(R.id.competitionDetailAllDayLabel);
        mPriorityLabel = (LabelValueView) view.findViewById(R.id.competitionDetailPriorityLabel);
        mPublicView = (LabelValueView) view.findViewById(R.id.competitionDetailPublic);
        mGroupsView = (LabelValueView) view.findViewById(R.id.competitionDetailGroups);
        mAllDayToggle = (MySwitch) view.findViewById(R.id.competitionDetailAllDayToggle);

        mNameView.setOnClickListener(this::handleNameClick);
        mActivityView.setOnClickListener(v -> handleActivityClick());
        mLocationView.setOnClickListener(this::handleLocationClick);
        mDescriptionView.setOnClickListener(this::handleDescriptionClick);
        mStartDateView.setOnClickListener(this::handleStartDateClick);
        mEndDateView.setOnClickListener(this::handleEndDateClick);
        mStartTimeView.setOnClickListener(this::handleStartTimeClick);
        mEndTimeView.setOnClickListener(this::handleEndTimeClick);
        mPublicView.setOnClickListener(v -> handlePublicClick());
        mGroupsView.setOnClickListener(v -> handleGroupsClick());
        // The switch is reset before its listener is attached, so this reset does not reach the
        // presenter; initAllDay later sets the stored value.
        mAllDayToggle.setTurnedOn(false);
        mAllDayToggle.setOnCheckedChangeListener(this);
        // These label rows stay disabled for good, because enableFields does not include them in
        // its list.
        mAllDayLabel.disable();
        mPriorityLabel.disable();
        mDescriptionView.setMultiline();
        // Spinner entries are the priority map's values in iteration order, and position p stands
        // for priority p + 1, so the mapping holds only if the map lists priorities in ascending
        // order starting at 1.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item,
                new ArrayList<>(Competition.Priority.getPriorityMap().values()));
        adapter.setDropDownViewResource(R.layout.simple_list_item);
        mPrioritySpinner.setAdapter(adapter);
        mPrioritySpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // delete option
        if (mIsDeleteEnabled) {
            menu.add(0, R.id.menu_delete, 0, R.string.menu_delete_competition)
                .setIcon(R.drawable.ic_delete_dark).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        // change menu icon colors in landscape
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // Returning true after handing the item to the presenter keeps the event from reaching
            // super.
            mPresenter.confirmDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initName(String name) {
        mNameView.setValue(name);
    }

    @Override
    public void initStartDate(String date) {
        mStartDateView.setValue(date);
    }

    @Override
    public void initEndDate(String date) {
        mEndDateView.setValue(date);
    }

    @Override
    public void initStartTime(String time) {
        mStartTimeView.setText(time);
    }

    @Override
    public void initEndTime(String time) {
        mEndTimeView.setText(time);
    }

    @Override
    public void showInvalidDateTimeError() {
        Toast.makeText(getActivity(), R.string.fragment_competition_details_start_time_after_end_time_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showStartDatePicker(int year, int month, int day) {
        // When isAlive is false, the call is ignored and no picker appears.
        if (isAlive) {
            DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    // The picker reports zero-based months, and adding 1 hands the presenter a
                    // 1-based month, so March arrives as 2 and is passed on as 3.
                    mPresenter.onStartDateSet(year, monthOfYear + 1, dayOfMonth);
                }
            }, year, month, day);
            // Shown through the activity's fragment manager and tagged with the dialog class's
            // simple name.
            dialog.show(getActivity().getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    @Override
    public void showEndDatePicker(int year, int month, int day) {
        if (isAlive) {
            DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    // Applies the same +1 month conversion as the start picker.
                    mPresenter.onEndDateSet(year, monthOfYear + 1, dayOfMonth);
                }
            }, year, month, day);
            dialog.show(getActivity().getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    @Override
    public void showStartTimePicker(int hour, int minute, boolean is24Hours) {
        if (isAlive) {
            TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                    // The picker's seconds value is dropped; only the hour and minute reach the
                    // presenter.
                    mPresenter.onStartTimeSet(hourOfDay, minute);
                }
            }, hour, minute, is24Hours);
            dialog.show(getActivity().getFragmentManager(), dialog.getClass().getSimpleName());
        }
    }

    @Override
    public void showEndTimePicker(int hour, int minute, boolean is24Hours) {
        // The same alive guard as the other pickers, written as an early return.
        if (!isAlive) {
            return;
        }

        TimePickerDialog dialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                mPresenter.onEndTimeSet(hourOfDay, minute);
            }
        }, hour, minute, is24Hours);
        dialog.show(getActivity().getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showInputPicker(EasyCoachBaseDialogFragment dialogFragment) {
        if (isAlive) {
            // The presenter builds the dialog; this method only shows it, and only while the
            // fragment is alive.
            dialogFragment.show(getFragmentManager());
        }
    }

    @Override
    public void showLocationPicker(Location location) {
        CalendarEntryLocationPickerDialogFragment dialog = CalendarEntryLocationPickerDialogFragment.newInstance(location);
        // Both a selection and a removal are forwarded to the presenter; this listener does not
        // touch the location row itself.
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
        dialog.show(getFragmentManager());
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void initDescription(String description) {
        mDescriptionView.setValue(description);
    }

    @Override
    public void initLocation(String location, boolean useMaps) {
        mLocationView.setValue(location);
        // Old icon buttons are cleared first so that repeated calls do not stack navigation
        // buttons; the button is added back only when useMaps is true.
        mLocationView.removeIconButtons();
        if (useMaps) {
            mLocationView.addIconButton(R.drawable.ic_navigation_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.navigateToLocationOnMap();
                }
            });
        }
    }

    @Override
    public void openMaps(String uri) {
        // The presenter builds the uri, and the system picks the app that handles ACTION_VIEW for
        // it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public void calendarEntryChanged() {
        // isDetailChanged is inherited; in landscape the parent CompetitionFragment is flagged
        // too. The notification strings are then rebuilt so they reflect the edit.
        isDetailChanged = true;
        if (!isPortraitOrientation()) {
            ((CompetitionFragment) getParentFragment()).setDetailChanged(true);
        }
        setChangeNotificationParams();
    }

    private void setChangeNotificationParams() {
        // Builds the strings from the text the widgets display, so it must run after they are
        // filled. With all day on, only dates are used, giving "<start date> - <end date>".
        // Otherwise each date is followed by " , " and its time, as in "<start date> , <start
        // time> - <end date> , <end time>".
        whatString = mNameView.getValue();
        if (mAllDayToggle.isTurnedOn()) {
            whenString = mStartDateView.getValue() + " - " + mEndDateView.getValue();
        } else {
            whenString = mStartDateView.getValue() + " , " + mStartTimeView.getText() + " - " + mEndDateView.getValue() + " , " + mEndTimeView.getText();
        }
        whereString = mLocationView.getValue();
        // The comment is taken from the competition's description, not from the description
        // widget.
        comment = ((CompetitionFragment) getParentFragment()).getCompetition().getDescription();
    }

    @Override
    public void initAllDay(boolean isAllDay) {
        mAllDayToggle.setTurnedOn(isAllDay);
    }

    @Override
    public void enableFields(boolean isEnabled) {
        // Toggles every editable widget in one pass; the all-day and priority label rows are left
        // out.
        for (View view : new View[] { this.mNameView, mDescriptionView, mLocationView, mStartDateView, mEndDateView,
                mStartTimeView, mEndTimeView, mPublicView, mAllDayToggle, mPrioritySpinner, mActivityView, mGroupsView }) {
            view.setEnabled(isEnabled);
        }
        // The delete option follows the same flag, and invalidating the menu rebuilds it through
        // onCreateOptionsMenu.
        mIsDeleteEnabled = isEnabled;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void hideTimeFields() {
        // INVISIBLE keeps the space the time fields take, so surrounding rows do not shift when
        // the fields are hidden and shown again.
        mStartTimeView.setVisibility(View.INVISIBLE);
        mEndTimeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showTimeFields() {
        mStartTimeView.setVisibility(View.VISIBLE);
        mEndTimeView.setVisibility(View.VISIBLE);
    }

    public void handleDescriptionClick(View eView) {
        LabelValueView view = (LabelValueView) eView;
        // The field's label is passed as both arguments, so the input dialog takes its texts from
        // that label.
        mPresenter.showDescriptionInput(view.getLabel(), view.getLabel());
    }

    public void handleNameClick(View view) {
        // The name input gets its hint and title from string resources rather than from the row.
        mPresenter.showNameInput(getString(R.string.fragment_competition_details_competition_name_hint),
                getString(R.string.fragment_competition_details_competition_name_title));
    }

    public void handleLocationClick(View view) {
        mPresenter.pickLocation();
    }

    public void handleActivityClick() {
        mPresenter.pickActivity();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_competition_detail;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The id check limits the call to the all-day switch; the presenter receives the switch's
        // isTurnedOn state rather than the isChecked argument.
        if (buttonView.getId() == mAllDayToggle.getId()) {
            mPresenter.toggleAllDay(mAllDayToggle.isTurnedOn());
        }
    }

    public void handleStartDateClick(View view) {
        mPresenter.pickStartDate();
    }

    public void handleEndDateClick(View view) {
        mPresenter.pickEndDate();
    }

    public void handleStartTimeClick(View view) {
        mPresenter.pickStartTime();
    }

    public void handleEndTimeClick(View view) {
        mPresenter.pickEndTime();
    }

    public void handlePublicClick() {
        mPresenter.pickIsPublic();
    }

    void handleGroupsClick() {
        mPresenter.pickGroups();
    }

    @Override
    public void initIsPublic(boolean ePublic, boolean canFetchGroups) {
        // The public row is visible only when groups can be fetched, but its yes or no value is
        // set either way.
        ViewUtils.setVisibility(mPublicView, canFetchGroups);
        mPublicView.setValue(getString(ePublic ? R.string.yes : R.string.no));
    }

    @Override
    public void showIsPublicPicker() {
        // Yes marks the competition public and No marks it not public; either choice goes to the
        // presenter.
        AlertDialogBuilder.newInstance(getActivity(), R.string.fragment_event_details_event_public_dialog_title, R.string.yes, R.string.no, new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                mPresenter.setPublic(true);
            }

            @Override
            public void onNegativeClick() {
                mPresenter.setPublic(false);
            }
        }).show();
    }

    @Override
    public void initGroups(List<String> groups) {
        // Group names are shown as one string joined with ", ".
        mGroupsView.setValue(Utils.join(", ", groups));
    }

    @Override
    public void showGroupsPicker(long orgUnitId, List<Group> allGroups) {
        // The chosen groups go back to the presenter, which owns the update.
        GroupPickerDialogFragment.newInstance(orgUnitId, allGroups, new GroupPickerDialogFragment.OnGroupsSelectedListener() {
            @Override
            public void onGroupsSelected(List<Group> selectedGroups) {
                mPresenter.onGroupsSelected(selectedGroups);
            }
        }).show(getFragmentManager());
    }

    @Override
    public void initPriority(int priority) {
        // Priorities are 1-based and spinner positions 0-based, so priority 3 selects position 2.
        mPrioritySpinner.setSelection(priority - 1);
    }

    @Override
    public void initActivity(Discipline activity) {
        mActivityView.setValue(activity.getName());
    }

    @Override
    public void removeActivity() {
        // The row is cleared to an empty value rather than hidden.
        mActivityView.setValue("");
    }

    @Override
    public void showActivityPicker() {
        // The selected activity goes back to the presenter, which stores and saves it.
        ActivityPickerDialogFragment dialog = ActivityPickerDialogFragment.newInstance(0L);
        dialog.setActivitySelectedListener(new OnActivitySelectedListener() {
            @Override
            public void onActivitySelected(Discipline activity) {
                mPresenter.onActivitySelected(activity);
            }
        });
        dialog.show(getFragmentManager());
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Turns the position back into a 1-based priority, so position 0 reports priority 1. A
        // selection set from initPriority can also land here, and the presenter ignores a value
        // equal to the stored one.
        mPresenter.prioritySelected(position + 1);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onClipboardPasteValue(int viewId, String pastedValue) {
        // Only pasted text for the description field is handled; pastes for any other id are
        // ignored.
        if (viewId == R.id.competitionDetailDescription) {
            mPresenter.pasteDescription(pastedValue);
        }
    }
}
