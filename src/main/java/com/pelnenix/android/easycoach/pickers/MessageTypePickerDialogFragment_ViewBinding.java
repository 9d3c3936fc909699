/*
 * Connects the SMS and email options of a MessageTypePickerDialogFragment layout to
 * handleComposeSmsClick and handleComposeEmailClick. Only click listeners are installed; no field
 * on the fragment is set. The two views are kept here so unbind can detach them, and a second
 * unbind throws.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MessageTypePickerDialogFragment_ViewBinding implements Unbinder {
  private MessageTypePickerDialogFragment target;

  private View view2131624094;

  private View view2131624095;

  public MessageTypePickerDialogFragment_ViewBinding(
      final MessageTypePickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // Debounced listeners mean a quick double tap starts one compose action, not two.
    view = Utils.findRequiredView(source, R.id.messageTypeChooserSms, "method 'handleComposeSmsClick'");
    view2131624094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleComposeSmsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.messageTypeChooserEmail, "method 'handleComposeEmailClick'");
    view2131624095 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleComposeEmailClick();
      }
    });
  }

  @Override
  public void unbind() {
    // With target already null, a repeated unbind throws before it can dereference the listener
    // views that the first call nulled.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131624094.setOnClickListener(null);
    view2131624094 = null;
    view2131624095.setOnClickListener(null);
    view2131624095 = null;
  }
}
