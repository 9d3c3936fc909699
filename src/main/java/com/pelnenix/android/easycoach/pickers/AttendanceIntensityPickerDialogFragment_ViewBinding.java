/*
 * Extends the effort picker binding with two button fields for the attendance intensity dialog. It
 * binds the parent's views first and releases its own fields before the parent's.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.Button;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AttendanceIntensityPickerDialogFragment_ViewBinding extends EffortPickerDialogFragment_ViewBinding {
  private AttendanceIntensityPickerDialogFragment target;

  public AttendanceIntensityPickerDialogFragment_ViewBinding(
      AttendanceIntensityPickerDialogFragment target, View source) {
    // The parent constructor already wires setButton to handleSetClick and cancelButton to
    // handleCancelClick, so the two buttons bound below keep those listeners.
    super(target, source);
    this.target = target;

    target.mAddToDiariesButton = Utils.findRequiredViewAsType(source, R.id.setButton, "field 'mAddToDiariesButton'", Button.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'mSkipButton'", Button.class);
  }

  @Override
  public void unbind() {
    AttendanceIntensityPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddToDiariesButton = null;
    target.mSkipButton = null;

    // Runs after this class's fields are cleared. The parent then checks its own separate target
    // and removes the button listeners.
    super.unbind();
  }
}
