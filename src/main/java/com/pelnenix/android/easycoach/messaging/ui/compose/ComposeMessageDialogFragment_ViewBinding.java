/*
 * Binds the compose message dialog's views to the fragment: the title, recipients text, edit
 * recipients button, sending progress view, send button and scroll view become fields, and four
 * views route clicks to handler methods on the fragment. Three clickable views are both fields and
 * click sources, while the cancel button is only a click source. The constructor needs the
 * inflated dialog layout as source; unbind clears the fields and listeners and throws if called
 * twice.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ComposeMessageDialogFragment_ViewBinding implements Unbinder {
  private ComposeMessageDialogFragment target;

  /**
   * The four view fields keep each clickable view so unbind can remove its listener even though
   * the fragment's own fields are nulled first.
   */
  private View view2131296450;

  private View view2131296549;

  private View view2131296483;

  private View view2131296449;

  public ComposeMessageDialogFragment_ViewBinding(final ComposeMessageDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.composeMessageTitle, "field 'mTitleView'", TextView.class);
    // The view is found once and then cast, so the field and the listener share one instance;
    // castView throws IllegalStateException if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.composeMessageRecipients, "field 'mRecipientsView' and method 'handleRecipientsContainerClick'");
    target.mRecipientsView = Utils.castView(view, R.id.composeMessageRecipients, "field 'mRecipientsView'", TextView.class);
    view2131296450 = view;
    // A debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, so a quick double tap on the recipients calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRecipientsContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.composeMessageRecipientsEditButton, "field 'mEditRecipientsButton' and method 'handleEditRecipientsClick'");
    target.mEditRecipientsButton = Utils.castView(view, R.id.composeMessageRecipientsEditButton, "field 'mEditRecipientsButton'", ImageButton.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEditRecipientsClick();
      }
    });
    // No type is checked here, so the sending layout may be any View.
    target.mSendingProgress = Utils.findRequiredView(source, R.id.composeMessageSendingLayout, "field 'mSendingProgress'");
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSendButton' and method 'handleSendButtonClick'");
    target.mSendButton = Utils.castView(view, R.id.saveButton, "field 'mSendButton'", TextView.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSendButtonClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.composeMessageScrollView, "field 'mScrollView'", ScrollView.class);
    // The cancel button sets no fragment field, so only the saved view reference lets unbind reach
    // it.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    ComposeMessageDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecipientsView = null;
    target.mEditRecipientsButton = null;
    target.mSendingProgress = null;
    target.mSendButton = null;
    target.mScrollView = null;

    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}
