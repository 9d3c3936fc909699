/*
 * Connects the female and male options of a gender picker to handleFemaleClick and handleMaleClick
 * and detaches both on unbind. The fragment's fields are not touched.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GenderPickerDialogFragment_ViewBinding implements Unbinder {
  private GenderPickerDialogFragment target;

  private View view2131624181;

  private View view2131624182;

  public GenderPickerDialogFragment_ViewBinding(final GenderPickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Both options share the debounce of the listener class, so tapping female and then male in
    // quick succession may call only the first handler.
    view = Utils.findRequiredView(source, R.id.genderPickerFemale, "method 'handleFemaleClick'");
    view2131624181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleFemaleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.genderPickerMale, "method 'handleMaleClick'");
    view2131624182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleMaleClick();
      }
    });
  }

  @Override
  public void unbind() {
    // No local copy is needed because nothing on the fragment is cleared. The null check still
    // makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131624181.setOnClickListener(null);
    view2131624181 = null;
    view2131624182.setOnClickListener(null);
    view2131624182 = null;
  }
}
