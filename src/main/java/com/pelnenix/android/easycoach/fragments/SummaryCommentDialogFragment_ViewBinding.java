/*
 * Binds a comment dialog's note text and title views onto SummaryCommentDialogFragment and routes
 * the cancel button to handleCancelClick. The two text views are required and typed as TextView,
 * so any TextView subclass in the layout satisfies the cast.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SummaryCommentDialogFragment_ViewBinding implements Unbinder {
  private SummaryCommentDialogFragment target;

  private View view7f0800fe;

  public SummaryCommentDialogFragment_ViewBinding(final SummaryCommentDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentNoteEditText, "field 'commentText'", TextView.class);
    target.TitleText = Utils.findRequiredViewAsType(source, R.id.enterNoteTitle, "field 'TitleText'", TextView.class);
    // The cancel button is required but not stored in a fragment field; only this class keeps it,
    // so it can remove the listener in unbind.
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
    SummaryCommentDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentText = null;
    target.TitleText = null;

    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
  }
}
