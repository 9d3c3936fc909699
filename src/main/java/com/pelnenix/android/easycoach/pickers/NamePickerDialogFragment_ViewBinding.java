/*
 * Binds a NamePickerDialogFragment to its layout. It stores the save button, the first and last
 * name editors and the title on the fragment. Save clicks go to handleSaveClick and cancel clicks
 * go to handleCancelClick. Both clickable views are held here so unbind can remove their listeners
 * afterward. unbind nulls every fragment field it set and may run once.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class NamePickerDialogFragment_ViewBinding implements Unbinder {
  private NamePickerDialogFragment target;

  private View view2131624074;

  private View view2131624073;

  public NamePickerDialogFragment_ViewBinding(final NamePickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // The save button gets both a field, so the fragment can change it, and a click listener, so
    // one lookup covers both.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'handleSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.saveButton, "field 'mSaveButton'", Button.class);
    view2131624074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
    // Both name inputs must be EditText views, or the binding throws before the dialog is shown.
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.namePickerFirstName, "field 'mFirstNameView'", EditText.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.namePickerLastName, "field 'mLastNameView'", EditText.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.namePickerTitle, "field 'mTitleView'", TextView.class);
    // Cancel is not stored on the fragment; only this binding holds it, for listener removal.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131624073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    NamePickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before listeners are removed, so the fragment stops referring to the
    // layout even though the views themselves outlive this call.
    target.mSaveButton = null;
    target.mFirstNameView = null;
    target.mLastNameView = null;
    target.mTitleView = null;

    view2131624074.setOnClickListener(null);
    view2131624074 = null;
    view2131624073.setOnClickListener(null);
    view2131624073 = null;
  }
}
