/*
 * Binds the comment dialog's list, text input, send button and progress bar into the fragment, and
 * forwards debounced send clicks to handleSendCommentClick. Each lookup is required, so a missing
 * id fails at bind time. unbind clears all fields and the listener, and a second call throws.
 */
package com.pelnenix.android.easycoach.community.ui.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CommunityCommentDialogFragment_ViewBinding implements Unbinder {
  private CommunityCommentDialogFragment target;

  private View sendButtonView;

  @UiThread
  public CommunityCommentDialogFragment_ViewBinding(final CommunityCommentDialogFragment target,
      View source) {
    this.target = target;

    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.communityCommentList, "field 'mCommentList'", ListView.class);
    target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.communityCommentInput, "field 'mCommentInput'", EditText.class);
    View view;
    // The description names both the field and the handler, so the error for a missing view
    // reports both uses.
    view = Utils.findRequiredView(source, R.id.communityCommentSendButton, "field 'mSendButton' and method 'handleSendCommentClick'");
    target.mSendButton = view;
    sendButtonView = view;
    // The debouncing listener ignores further clicks until the main thread has run once after the
    // first, so a quick double tap calls the send handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSendCommentClick();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.communityCommentProgressBar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityCommentDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentList = null;
    target.mCommentInput = null;
    target.mSendButton = null;
    target.mProgressBar = null;

    // Safe to dereference without a check, because the constructor could not have finished with
    // this view missing.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
