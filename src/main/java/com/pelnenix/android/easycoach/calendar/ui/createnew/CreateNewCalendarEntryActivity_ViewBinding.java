/*
 * Connects the create-calendar-entry activity to its layout: it stores twelve views in the
 * activity's fields and routes clicks on seven of them, plus a save button, to matching handler
 * methods. Each clickable view is also kept in a private field so unbind can detach its listener
 * later. Every lookup is required, so a layout lacking any id makes the constructor throw. unbind
 * may run at most once; it nulls the activity's fields first and then clears the eight listeners.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.easycoach.views.MySwitch;

public class CreateNewCalendarEntryActivity_ViewBinding implements Unbinder {
  private CreateNewCalendarEntryActivity target;

  /**
   * These eight View fields each hold a clickable view, set in the constructor and nulled in
   * unbind after its listener is removed.
   */
  private View view7f0801b8;

  private View view7f0801bb;

  private View view7f0801bc;

  private View view7f0801b5;

  private View view7f0801b6;

  private View view7f0801ba;

  private View view7f0801b7;

  private View view7f080497;

  public CreateNewCalendarEntryActivity_ViewBinding(CreateNewCalendarEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can capture it and call its handlers.
   */
  public CreateNewCalendarEntryActivity_ViewBinding(final CreateNewCalendarEntryActivity target,
      View source) {
    this.target = target;

    // view is reused for each clickable lookup: found first as a plain View, then cast for the
    // field, so the same object gets the listener and is stored for unbind.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.createCalendarEntryToolbar, "field 'mToolbar'", Toolbar.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.createCalendarEntryName, "field 'mNameView'", EditText.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.createCalendarEntryDescription, "field 'mDescriptionView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.createCalendarEntryLocation, "field 'mLocationView' and method 'handleLocationClick'");
    // castView throws if the found view is not a LabelValueView, with the message naming
    // mLocationView.
    target.mLocationView = Utils.castView(view, R.id.createCalendarEntryLocation, "field 'mLocationView'", LabelValueView.class);
    view7f0801b8 = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable, posted to the main
    // thread, has run, so a quick double tap calls handleLocationClick once; this holds across all
    // its instances, so a tap on another row in that window is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createCalendarEntryStartDate, "field 'mStartDateView' and method 'handleStartDateClick'");
    target.mStartDateView = Utils.castView(view, R.id.createCalendarEntryStartDate, "field 'mStartDateView'", LabelValueView.class);
    view7f0801bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStartDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createCalendarEntryStartTime, "field 'mStartTimeView' and method 'handleStartTimeClick'");
    // Start and end times are cast to TextView while the date rows are LabelValueView; the
    // layout's view types for these ids must keep matching these casts.
    target.mStartTimeView = Utils.castView(view, R.id.createCalendarEntryStartTime, "field 'mStartTimeView'", TextView.class);
    view7f0801bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStartTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createCalendarEntryEndDate, "field 'mEndDateView' and method 'handleEndDateClick'");
    target.mEndDateView = Utils.castView(view, R.id.createCalendarEntryEndDate, "field 'mEndDateView'", LabelValueView.class);
    view7f0801b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEndDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createCalendarEntryEndTime, "field 'mEndTimeView' and method 'handleEndTimeClick'");
    target.mEndTimeView = Utils.castView(view, R.id.createCalendarEntryEndTime, "field 'mEndTimeView'", TextView.class);
    view7f0801b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEndTimeClick();
      }
    });
    // The all-day toggle and its label get no click listener here, so unbind has no listener of
    // theirs to clear.
    target.mAllDayToggle = Utils.findRequiredViewAsType(source, R.id.createCalendarEntryAllDayToggle, "field 'mAllDayToggle'", MySwitch.class);
    target.mAllDayLabel = Utils.findRequiredViewAsType(source, R.id.createCalendarEntryAllDayLabel, "field 'mAllDayLabel'", LabelValueView.class);
    view = Utils.findRequiredView(source, R.id.createCalendarEntryPublic, "field 'mPublicView' and method 'handlePublicClick'");
    target.mPublicView = Utils.castView(view, R.id.createCalendarEntryPublic, "field 'mPublicView'", LabelValueView.class);
    view7f0801ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePublicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createCalendarEntryGroups, "field 'mGroupsView' and method 'handleGroupsClick'");
    target.mGroupsView = Utils.castView(view, R.id.createCalendarEntryGroups, "field 'mGroupsView'", LabelValueView.class);
    view7f0801b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGroupsClick();
      }
    });
    // The save button is only wired to a handler; no activity field receives it, so unbind nulls
    // no field for it and only removes its listener.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveButtonClick'");
    view7f080497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateNewCalendarEntryActivity target = this.target;
    // Clearing this.target before the fields makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mNameView = null;
    target.mDescriptionView = null;
    target.mLocationView = null;
    target.mStartDateView = null;
    target.mStartTimeView = null;
    target.mEndDateView = null;
    target.mEndTimeView = null;
    target.mAllDayToggle = null;
    target.mAllDayLabel = null;
    target.mPublicView = null;
    target.mGroupsView = null;

    // Each stored view came from a required lookup and cannot be null, so no null checks are
    // needed before removing the listeners.
    view7f0801b8.setOnClickListener(null);
    view7f0801b8 = null;
    view7f0801bb.setOnClickListener(null);
    view7f0801bb = null;
    view7f0801bc.setOnClickListener(null);
    view7f0801bc = null;
    view7f0801b5.setOnClickListener(null);
    view7f0801b5 = null;
    view7f0801b6.setOnClickListener(null);
    view7f0801b6 = null;
    view7f0801ba.setOnClickListener(null);
    view7f0801ba = null;
    view7f0801b7.setOnClickListener(null);
    view7f0801b7 = null;
    view7f080497.setOnClickListener(null);
    view7f080497 = null;
  }
}
