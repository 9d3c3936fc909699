/*
 * Binds a feedback dialog's comment, intensity and done-status text views, plus a feedback icon
 * view, onto SummeryFeedbackDialogFragment, and routes the cancel button to handleCancelClick.
 * Every lookup is required, so construction throws if any of these ids is missing from the layout.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SummeryFeedbackDialogFragment_ViewBinding implements Unbinder {
  private SummeryFeedbackDialogFragment target;

  private View view7f0800fe;

  public SummeryFeedbackDialogFragment_ViewBinding(final SummeryFeedbackDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.commentText = Utils.findRequiredViewAsType(source, R.id.athletics_feedback_comment, "field 'commentText'", TextView.class);
    target.intensity = Utils.findRequiredViewAsType(source, R.id.intinsity, "field 'intensity'", TextView.class);
    target.isDone = Utils.findRequiredViewAsType(source, R.id.isDone_textview, "field 'isDone'", TextView.class);
    // The icon is kept as a plain View, so no type check applies to it.
    target.feedbackIcon = Utils.findRequiredView(source, R.id.athletics_feedback_icon, "field 'feedbackIcon'");
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    SummeryFeedbackDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentText = null;
    target.intensity = null;
    target.isDone = null;
    target.feedbackIcon = null;

    // Removing the listener stops the view from referencing the fragment through the captured
    // target.
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
  }
}
