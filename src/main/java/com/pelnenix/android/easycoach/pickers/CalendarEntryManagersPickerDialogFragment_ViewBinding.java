/*
 * Binds the managers list of a calendar entry managers picker and connects its save and cancel
 * buttons to handleSaveClick and handleCancelClick. Construction looks up all three views under
 * the given root and throws if any is missing. Calling unbind clears the list field and both
 * listeners, and may run only once.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryManagersPickerDialogFragment_ViewBinding implements Unbinder {
  private CalendarEntryManagersPickerDialogFragment target;

  /**
   * These two fields hold the save and cancel buttons only so unbind can detach their listeners.
   */
  private View view2131624183;

  private View view2131624184;

  public CalendarEntryManagersPickerDialogFragment_ViewBinding(
      final CalendarEntryManagersPickerDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mManagersList = Utils.findRequiredViewAsType(source, R.id.calendarEntryManagersPickerCurrentList, "field 'mManagersList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    view2131624183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSaveClick();
      }
    });
    // The local view variable is reused for each button; the fields keep each reference after it
    // is reassigned.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131624184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarEntryManagersPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mManagersList = null;

    // Each listener captures the fragment, so detaching it lets the fragment be released even if
    // the views outlive it.
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
    view2131624184.setOnClickListener(null);
    view2131624184 = null;
  }
}
