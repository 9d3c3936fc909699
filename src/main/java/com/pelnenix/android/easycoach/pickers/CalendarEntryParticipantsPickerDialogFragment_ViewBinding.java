/*
 * Binds the participants list of a calendar entry participants picker and wires its save and
 * cancel buttons to handleSaveClick and handleCancelClick. The constructor throws if any of the
 * three views is missing under the root. Calling unbind nulls the list field and removes both
 * listeners, throwing if run twice.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryParticipantsPickerDialogFragment_ViewBinding implements Unbinder {
  private CalendarEntryParticipantsPickerDialogFragment target;

  private View view2131624183;

  private View view2131624184;

  public CalendarEntryParticipantsPickerDialogFragment_ViewBinding(
      final CalendarEntryParticipantsPickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the found view is not a ListView, so the layout must use that class or a subclass
    // for this id.
    target.mParticipantsList = Utils.findRequiredViewAsType(source, R.id.calendarEntryParticipantsPickerCurrentList, "field 'mParticipantsList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    view2131624183 = view;
    // Captures the final target parameter, so the fragment stays reachable from the button until
    // unbind removes this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSaveClick();
      }
    });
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
    // The local copy lets the fragment's fields be cleared after the field is nulled to mark the
    // binding spent.
    CalendarEntryParticipantsPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParticipantsList = null;

    // Without these two calls, the buttons would keep calling into the fragment after its fields
    // were cleared.
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
    view2131624184.setOnClickListener(null);
    view2131624184 = null;
  }
}
