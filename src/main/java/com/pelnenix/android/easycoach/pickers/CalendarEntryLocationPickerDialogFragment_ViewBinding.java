/*
 * Wires the remove button of a calendar entry location picker to the fragment's handleRemoveClick
 * and removes that listener on unbind. No fields of the fragment are assigned.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryLocationPickerDialogFragment_ViewBinding implements Unbinder {
  private CalendarEntryLocationPickerDialogFragment target;

  private View view2131624196;

  public CalendarEntryLocationPickerDialogFragment_ViewBinding(final CalendarEntryLocationPickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.calendarEntryLocationPickerRemoveButton, "method 'handleRemoveClick'");
    view2131624196 = view;
    // A debounced listener: it ignores further clicks until a re-enabling task posted to the view
    // runs, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleRemoveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is checked directly, since there are no fragment fields to null. A second call
    // still throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131624196.setOnClickListener(null);
    view2131624196 = null;
  }
}
