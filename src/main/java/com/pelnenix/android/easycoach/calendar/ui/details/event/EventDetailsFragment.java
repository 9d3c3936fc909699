/*
 * Shows and edits one calendar event as a passive view: every click, toggle, picker result and
 * paste goes to an EventDetailsPresenter, which sends display values back through the init*
 * methods and opens pickers through the show* methods. The presenter is built in onViewCreated
 * from the event and model held by the parent EventFragment, and only when that parent is present.
 * Views are bound first, then data is loaded, then the summary strings (what, when, where,
 * comment) are built from what the views now show. Each later change rebuilds those strings, and
 * enableFields controls both the editable views and whether the delete menu item is offered.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarBackPressConsumerFragment;
import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.pickers.CalendarEntryLocationPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.easycoach.views.MySwitch;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the checked-change listener of the all-day toggle only, which
 * onCheckedChanged checks by view id.
 */
public class EventDetailsFragment extends CalendarBackPressConsumerFragment implements EventDetailsView, CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in onViewCreated only when the parent fragment is an EventFragment; every handler
     * and picker callback below calls it.
     */
    private EventDetailsPresenter mPresenter;
    @Nullable protected LabelValueView mNameView;
    @Nullable protected LabelValueView mDescriptionView;
    @Nullable protected LabelValueView mLocationView;
    @Nullable protected LabelValueView mStartDateView;
    @Nullable protected TextView mStartTimeView;
    @Nullable protected LabelValueView mEndDateView;
    @Nullable protected TextView mEndTimeView;
    @Nullable protected MySwitch mAllDayToggle;
    @Nullable protected LabelValueView mAllDayLabel;
    @Nullable protected LabelValueView mPublicView;
    @Nullable protected LabelValueView mGroupsView;
    /**
     * Written by enableFields and read by onCreateOptionsMenu to decide whether the delete item is
     * added.
     */
    private boolean mIsDeleteEnabled;

    /**
     * Views that enableFields switches on or off together. The list is filled by the view binding.
     */
    List<View> mEditableFields = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.fragment_event_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the delete action would never appear.
        setHasOptionsMenu(true);

        // Views must be bound before loadData so the init* callbacks have views to fill, and
        // setChangeNotificationParams runs after loadData so it reads the loaded values rather
        // than empty fields.
        initViews(view);
        if ( getParentFragment() instanceof EventFragment) {
            EventFragment parentFragment = ((EventFragment) getParentFragment());
            mPresenter = new EventDetailsPresenterImpl(this, parentFragment.getEvent(), parentFragment.getModel(), getParentFragmentManager());
            mPresenter.loadData();
            setChangeNotificationParams();
        }
    }

    private void initViews(@NonNull final View view) {
        mNameView = view.findViewById(R.id.eventDetailName);
        mDescriptionView = view.findViewById(R.id.eventDetailDescription);
        mLocationView = view.findViewById(R.id.eventDetailLocation);
        mStartDateView = view.findViewById(R.id.eventDetailStartDate);
        mStartTimeView = view.findViewById(R.id.eventDetailStartTime);
        mEndDateView = view.findViewById(R.id.eventDetailEndDate);
        mEndTimeView = view.findViewById(R.id.eventDetailEndTime);
        mAllDayToggle = view.findViewById(R.id.eventDetailAllDayToggle);
        mAllDayLabel = view.findViewById(R.id.eventDetailAllDayLabel);
        mPublicView = view.findViewById(R.id.eventDetailPublic);
        mGroupsView = view.findViewById(R.id.eventDetailGroups);

        // initial configuration for some views
        mAllDayToggle.setTurnedOn(false);
        mAllDayToggle.setOnCheckedChangeListener(this);
        mAllDayLabel.disable();
        mDescriptionView.setMultiline();
    }

    void handleNameClick(View v) {
        // Name input gets separate hint and title strings from resources.
        mPresenter.showNameInput(getString(R.string.fragment_event_details_event_name_hint), getString(R.string.fragment_event_details_event_name_title));
    }

    void handleDescriptionClick(@NonNull final LabelValueView v) {
        // The description input uses the row's own label for both the hint and the title.
        mPresenter.showDescriptionInput(v.getLabel(), v.getLabel());
    }

    void handleLocationClick(LabelValueView v) {
        mPresenter.pickLocation();
    }

    void handleStartDateClick(View v) {
        mPresenter.pickStartDate();
    }

    void handleStartTimeClick(View v) {
        mPresenter.pickStartTime();
    }

    void handleEndDateClick(View v) {
        mPresenter.pickEndDate();
    }

    void handleEndTimeClick(View v) {
        mPresenter.pickEndTime();
    }

    void handlePublicClick() {
        mPresenter.pickIsPublic();
    }

    void handleGroupsClick() {
        mPresenter.pickGroups();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EVENT_DETAILS.toEvent();
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public boolean shouldRegisterForEvents() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only added while fields are enabled; enableFields invalidates the menu so this check
        // reruns when the flag flips.
        if (mIsDeleteEnabled) {
            menu.add(0, R.id.menu_delete, 0, R.string.menu_delete_event)
                    .setIcon(R.drawable.ic_delete_dark)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        // Icons are tinted only when the fragment is attached and the screen is not in portrait.
        if (getActivity() != null && !isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // Deletion is not done here; the presenter asks for confirmation first.
            mPresenter.confirmDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initName(String name) {
        if (mNameView != null) {
            mNameView.setValue(name);
        }
    }

    @Override
    public void initLocation(@Nullable String name, boolean showNavigation) {
        if (mLocationView != null) {
            mLocationView.setValue(name);
            // Old icon buttons are removed first so repeated calls do not stack several navigation
            // buttons on the row.
            mLocationView.removeIconButtons();
            if (showNavigation) {
                mLocationView.addIconButton(R.drawable.ic_navigation_dark, v -> mPresenter.navigateToLocationOnMap());
            }
        }
    }

    @Override
    public void openMaps(@Nullable String geoUri) {
        // A null geo URI does nothing; otherwise the URI is handed to whatever app handles
        // ACTION_VIEW for it.
        if (geoUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
            startActivity(intent);
        }
    }

    @Override
    public void calendarEntryChanged() {
        // Sets the inherited change flag; in landscape the parent EventFragment is marked as well,
        // then the summary strings are rebuilt from the current views.
        isDetailChanged =  true;

        if (!isPortraitOrientation() && getParentFragment() instanceof EventFragment) {
            ((EventFragment) getParentFragment()).setDetailChanged(true);
        }

        setChangeNotificationParams();
    }

    /**
     * Fills the inherited whatString, whenString, whereString and comment fields; each view group
     * is read only when its views are bound, so unbound views leave the previous value in place.
     */
    private void setChangeNotificationParams() {
        if(mNameView != null) {
            whatString = mNameView.getValue();
        }

        if(mAllDayToggle != null && mStartDateView != null && mEndDateView != null && mStartTimeView != null && mEndTimeView != null ) {
            // With all-day on, start "A" and end "B" give "A - B"; with it off, times 10:00 and
            // 11:00 give "A , 10:00 - B , 11:00".
            if (mAllDayToggle.isTurnedOn()) {
                whenString = mStartDateView.getValue() + " - " + mEndDateView.getValue();
            } else {
                whenString = mStartDateView.getValue() + " , " + mStartTimeView.getText() + " - " + mEndDateView.getValue() + " , " + mEndTimeView.getText();
            }
        }

        if(mLocationView != null) {
            whereString = mLocationView.getValue();
        }

        if (getParentFragment() instanceof EventFragment) {
            // The comment comes from the parent's event description, not from the description
            // view.
            comment = ((EventFragment) getParentFragment()).getEvent().getDescription();
        }
    }


    @Override
    public void initStartDate(String dateStr) {
        if (mStartDateView != null) {
            mStartDateView.setValue(dateStr);
        }
    }

    @Override
    public void initEndDate(String dateStr) {
        if (mEndDateView != null) {
            mEndDateView.setValue(dateStr);
        }
    }

    @Override
    public void initStartTime(String timeStr) {
        if (mStartTimeView != null) {
            mStartTimeView.setText(timeStr);
        }
    }

    @Override
    public void initEndTime(String timeStr) {
        if (mEndTimeView != null) {
            mEndTimeView.setText(timeStr);
        }
    }

    @Override
    public void showInvalidDateTimeError() {
        if (getContext() != null) {
            Toast.makeText(getContext(), R.string.fragment_event_details_start_time_after_end_time_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showStartDatePicker(int year, int month, int day) {
        // Skips showing the picker when the inherited isAlive flag is false.
        if (!isAlive) {
            return;
        }

        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports a zero-based month and the presenter receives it one-based,
                // so March arrives as 2 and is passed on as 3; the month argument given to this
                // method goes to the picker unchanged.
                mPresenter.onStartDateSet(year, monthOfYear + 1, dayOfMonth);
            }
        }, year, month, day);
        // The picker is shown through the activity's platform fragment manager, not this
        // fragment's.
        dialog.show(getActivity().getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showEndDatePicker(int year, int month, int day) {
        if (!isAlive) {
            return;
        }

        DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                mPresenter.onEndDateSet(year, monthOfYear + 1, dayOfMonth);
            }
        }, year, month, day);
        dialog.show(getActivity().getFragmentManager(), dialog.getClass().getSimpleName());
    }

    @Override
    public void showStartTimePicker(int hour, int minute, boolean is24HoursMode) {
        if (!isAlive) {
            return;
        }

        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                // Seconds from the picker are dropped; only hour and minute reach the presenter.
                mPresenter.onStartTimeSet(hourOfDay, minute);
            }
        }, hour, minute, is24HoursMode);
        tpd.show(getActivity().getFragmentManager(), tpd.getClass().getSimpleName());
    }

    @Override
    public void showEndTimePicker(int hour, int minute, boolean is24HoursMode) {
        if (!isAlive) {
            return;
        }

        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                mPresenter.onEndTimeSet(hourOfDay, minute);
            }
        }, hour, minute, is24HoursMode);
        tpd.show(getActivity().getFragmentManager(), tpd.getClass().getSimpleName());
    }

    @Override
    public void showInputPicker(EasyCoachBaseDialogFragment fragment) {
        // Shown only while the fragment is alive and attached to a fragment manager.
        if (isAlive && getFragmentManager() != null) {
            fragment.show(getFragmentManager());
        }
    }

    @Override
    public void showLocationPicker(Location selectedLocation) {

        if (getFragmentManager() != null) {
            CalendarEntryLocationPickerDialogFragment fragment = CalendarEntryLocationPickerDialogFragment.newInstance(selectedLocation);
            // Picking a location and clearing it are separate callbacks, sent to selectLocation
            // and removeLocation respectively.
            fragment.setOnCalendarEntryLocationSelected(new CalendarEntryLocationPickerDialogFragment.OnCalendarEntryLocationSelected() {
                @Override
                public void onCalendarEntryLocationSelected(Location location) {
                    mPresenter.selectLocation(location);
                }
                @Override
                public void onCalendarEntryLocationRemove() {
                    mPresenter.removeLocation();
                }
            });
            fragment.show(getFragmentManager());
        }
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        if(getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.changes_automatically_saved), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initDescription(String description) {
        if (mDescriptionView != null) {
            mDescriptionView.setValue(description);
        }
    }

    @Override
    public void initAllDay(boolean isAllDay) {
        if (mAllDayToggle != null) {
            mAllDayToggle.setTurnedOn(isAllDay);
        }
    }

    @Override
    public void enableFields(boolean enable) {
        // Each view that the binding placed in the list is switched together; an empty list
        // changes no view but still updates the delete flag.
        for (View field : mEditableFields) {
            field.setEnabled(enable);
        }

        mIsDeleteEnabled = enable;
        if (getActivity() != null) {
            // Rebuilds the options menu so the delete item follows the new flag.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void hideTimeFields() {
        if (mStartTimeView != null) {
            // INVISIBLE rather than GONE keeps the time views' space, so the date rows do not move
            // when all-day is switched.
            mStartTimeView.setVisibility(View.INVISIBLE);
        }

        if (mEndTimeView != null) {
            mEndTimeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showTimeFields() {
        if (mStartTimeView != null) {
            mStartTimeView.setVisibility(View.VISIBLE);
        }

        if (mEndTimeView != null) {
            mEndTimeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initIsPublic(boolean isPublic, boolean canBePublic) {
        // The row is hidden when the event cannot be public, but its yes/no value is still set.
        ViewUtils.setVisibility(mPublicView, canBePublic);

        if (mPublicView != null) {
            mPublicView.setValue(getString(isPublic ? R.string.yes : R.string.no));
        }
    }

    @Override
    public void showIsPublicPicker() {

        if (getActivity() != null) {
            // A yes/no dialog; the positive button makes the event public and the negative one
            // makes it private.
            AlertDialogBuilder.newInstance(
                    getActivity(),
                    R.string.fragment_event_details_event_public_dialog_title,
                    R.string.yes,
                    R.string.no,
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
    }

    @Override
    public void initGroups(List<String> groups) {
        if (mGroupsView != null) {
            // Group names are joined with ", ", so ["A", "B"] shows as "A, B".
            mGroupsView.setValue(Utils.join(", ", groups));
        }
    }

    @Override
    public void showGroupsPicker(long currentGroupId, List<Group> selectedGroups) {
        if (getFragmentManager() != null) {
            // The picker starts from the current group and the already selected groups, and
            // returns the new choice to onGroupsSelected.
            GroupPickerDialogFragment.newInstance(
                    currentGroupId,
                    selectedGroups,
                    groups -> mPresenter.onGroupsSelected(groups)
            ).show(getFragmentManager());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mAllDayToggle != null && buttonView.getId() == mAllDayToggle.getId()) {
            // Sends the toggle's own state read back from the view instead of the isChecked
            // argument.
            mPresenter.toggleAllDay(mAllDayToggle.isTurnedOn());
        }
    }

    @Override
    public void onClipboardPasteValue(int viewId, String clipboard) {
        // A null clipboard value is ignored, and only the description row handles a paste; any
        // other view id is dropped.
        if (clipboard == null) return;
        switch (viewId) {
            case R.id.eventDetailDescription:
                mPresenter.pasteDescription(clipboard);
                break;
        }
    }

}
