/*
 * Binds the effort picker dialog: a seek bar, a label, a value text and a color image, plus cancel
 * and set buttons wired to handleCancelClick and handleSetClick.
 * AttendanceIntensityPickerDialogFragment_ViewBinding builds on this class. It calls this
 * constructor before binding its own fields and calls this unbind after clearing them. The binding
 * can be released only once; a second unbind throws.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class EffortPickerDialogFragment_ViewBinding implements Unbinder {
  private EffortPickerDialogFragment target;

  private View view2131624184;

  private View view2131624218;

  public EffortPickerDialogFragment_ViewBinding(final EffortPickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The seek bar gets no listener here, so any reaction to its changes is left to the fragment.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.effortPickerSeekBar, "field 'mSeekBar'", SeekBar.class);
    target.mIntensityLabel = Utils.findRequiredViewAsType(source, R.id.effortPickerLabel, "field 'mIntensityLabel'", TextView.class);
    target.mIntensityValue = Utils.findRequiredViewAsType(source, R.id.effortPickerValue, "field 'mIntensityValue'", TextView.class);
    target.mIntensityColor = Utils.findRequiredViewAsType(source, R.id.effortPickerColor, "field 'mIntensityColor'", ImageView.class);
    // Cancel is wired before set, and each button's reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131624184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setButton, "method 'handleSetClick'");
    view2131624218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSetClick();
      }
    });
  }

  @Override
  public void unbind() {
    EffortPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // When reached from the subclass, this target is still set, because the subclass nulls only
    // its own separate field.
    this.target = null;

    target.mSeekBar = null;
    target.mIntensityLabel = null;
    target.mIntensityValue = null;
    target.mIntensityColor = null;

    // Removing both listeners is what stops the subclass's mSkipButton and mAddToDiariesButton
    // views from calling the fragment, since the subclass's unbind only nulls those fields and
    // leaves their listeners to this method.
    view2131624184.setOnClickListener(null);
    view2131624184 = null;
    view2131624218.setOnClickListener(null);
    view2131624218 = null;
  }
}
