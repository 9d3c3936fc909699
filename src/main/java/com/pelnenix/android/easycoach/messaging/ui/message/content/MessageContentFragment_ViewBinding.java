/*
 * Binds the message content fragment's body text, recipients text and attachments layout, and
 * sends clicks on the recipients text to the fragment's recipients handler. The constructor runs
 * against the inflated layout; unbind nulls the three fields, removes the listener and throws if
 * already cleared.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.content;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MessageContentFragment_ViewBinding implements Unbinder {
  private MessageContentFragment target;

  private View view2131296478;

  public MessageContentFragment_ViewBinding(final MessageContentFragment target, View source) {
    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.messageContent, "field 'mContentView'", TextView.class);
    // The recipients view is found once and then cast, so the field and the click listener share
    // one instance; the listener keeps the fragment reachable from the view until unbind removes
    // it.
    view = Utils.findRequiredView(source, R.id.messageRecipients, "field 'mRecipientsView' and method 'handleRecipientsClick'");
    target.mRecipientsView = Utils.castView(view, R.id.messageRecipients, "field 'mRecipientsView'", TextView.class);
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRecipientsClick();
      }
    });
    target.mAttachmentsView = Utils.findRequiredViewAsType(source, R.id.messageAttachments, "field 'mAttachmentsView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mRecipientsView = null;
    target.mAttachmentsView = null;

    view2131296478.setOnClickListener(null);
    view2131296478 = null;
  }
}
