/*
 * Binds a TextPickerDialogFragment to its layout. It stores the title, a ClearableEditText value
 * field and the save button on the fragment. Save clicks go to handleSaveClick and cancel clicks
 * go to handleCancelClick. The binding keeps the two clickable views so unbind can detach them;
 * unbind also nulls the three fragment fields and throws if called again.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ClearableEditText;

public class TextPickerDialogFragment_ViewBinding implements Unbinder {
  private TextPickerDialogFragment target;

  private View view2131624237;

  private View view2131624238;

  public TextPickerDialogFragment_ViewBinding(final TextPickerDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.textPickerTitle, "field 'mTitleView'", TextView.class);
    // The value view must be a ClearableEditText; a plain EditText with this id would fail the
    // type check at bind time.
    target.mValueView = Utils.findRequiredViewAsType(source, R.id.textPickerValue, "field 'mValueView'", ClearableEditText.class);
    // The save button is stored on the fragment and also made clickable.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'handleSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.saveButton, "field 'mSaveButton'", Button.class);
    view2131624238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
    // Cancel is kept only in this binding, not on the fragment, so its sole purpose here is
    // routing clicks to handleCancelClick.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131624237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    TextPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mValueView = null;
    target.mSaveButton = null;

    // Detaching listeners removes the anonymous classes' hold on the fragment, after which the
    // view references are dropped too.
    view2131624238.setOnClickListener(null);
    view2131624238 = null;
    view2131624237.setOnClickListener(null);
    view2131624237 = null;
  }
}
