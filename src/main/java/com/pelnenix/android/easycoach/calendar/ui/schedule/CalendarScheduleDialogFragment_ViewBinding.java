/*
 * Binds the schedule dialog's group spinner, choose-group layout, fragment container and add
 * button into the fragment. Debounced clicks on the add button go to handleAddScheduleClick. Every
 * lookup is required, so a layout missing any of these ids fails during construction. unbind nulls
 * the fields, then removes the listener, and throws if called again.
 */
package com.pelnenix.android.easycoach.calendar.ui.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarScheduleDialogFragment_ViewBinding implements Unbinder {
  private CalendarScheduleDialogFragment target;

  private View addScheduleButtonView;

  @UiThread
  public CalendarScheduleDialogFragment_ViewBinding(final CalendarScheduleDialogFragment target,
      View source) {
    this.target = target;

    target.mGroupSpinner = Utils.findRequiredViewAsType(source, R.id.calendarScheduleGroupSpinner, "field 'mGroupSpinner'", Spinner.class);
    // Stored as a plain View, so no type check is made for this layout.
    target.mChooseGroupLayout = Utils.findRequiredView(source, R.id.calendarScheduleChooseGroupLayout, "field 'mChooseGroupLayout'");
    target.mScheduleFragmentContainer = Utils.findRequiredViewAsType(source, R.id.calendarScheduleFragmentContainer, "field 'mScheduleFragmentContainer'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.calendarScheduleAddButton, "field 'mAddScheduleButton' and method 'handleAddScheduleClick'");
    target.mAddScheduleButton = view;
    // Second reference lets unbind detach the listener after the fragment's own field has been
    // nulled.
    addScheduleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAddScheduleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarScheduleDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupSpinner = null;
    target.mChooseGroupLayout = null;
    target.mScheduleFragmentContainer = null;
    target.mAddScheduleButton = null;

    // No null check is needed, because the required lookup guaranteed this view.
    addScheduleButtonView.setOnClickListener(null);
    addScheduleButtonView = null;
  }
}
