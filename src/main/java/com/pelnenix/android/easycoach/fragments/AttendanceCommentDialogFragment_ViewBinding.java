/*
 * Binds an attendance comment dialog's text field onto AttendanceCommentDialogFragment and wires
 * its cancel and save buttons to handleCancelClick and handleSaveClick. Both buttons are required
 * and are kept only for unbind. unbind nulls the text field, detaches both listeners and refuses
 * to run twice.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AttendanceCommentDialogFragment_ViewBinding implements Unbinder {
  private AttendanceCommentDialogFragment target;

  private View view7f0800fe;

  private View view7f080497;

  public AttendanceCommentDialogFragment_ViewBinding(final AttendanceCommentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no such id or the view is not an EditText.
    target.mCommentEditText = Utils.findRequiredViewAsType(source, R.id.commentNoteEditText, "field 'mCommentEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    view7f080497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local lets this.target be cleared before the fragment's own fields
    // are reset.
    AttendanceCommentDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentEditText = null;

    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
    view7f080497.setOnClickListener(null);
    view7f080497 = null;
  }
}
