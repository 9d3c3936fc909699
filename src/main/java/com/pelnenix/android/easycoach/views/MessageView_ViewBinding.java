/*
 * Finds the six child views of a MessageView (recipients count, recipients, sent time, title,
 * content and error icon) and stores them in its fields. Each lookup throws if its id is absent
 * under source or if the view has a different type, so the layout must contain all six. unbind
 * nulls all six once; there are no click handlers here.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MessageView_ViewBinding implements Unbinder {
  private MessageView target;

  public MessageView_ViewBinding(MessageView target) {
    this(target, target);
  }

  /**
   * source is the root searched for ids; the one-argument constructor passes the MessageView
   * itself.
   */
  public MessageView_ViewBinding(MessageView target, View source) {
    this.target = target;

    target.mRecipientsCountView = Utils.findRequiredViewAsType(source, R.id.messageRecipientsCount, "field 'mRecipientsCountView'", TextView.class);
    target.mRecipientsView = Utils.findRequiredViewAsType(source, R.id.messageRecipients, "field 'mRecipientsView'", TextView.class);
    target.mDateTimeView = Utils.findRequiredViewAsType(source, R.id.messageSentDateTime, "field 'mDateTimeView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.messageTitle, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.messageContent, "field 'mContentView'", TextView.class);
    // Unlike the others, this one must be an ImageView; a TextView at this id would fail the type
    // check.
    target.mErrorIcon = Utils.findRequiredViewAsType(source, R.id.messageErrorIcon, "field 'mErrorIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecipientsCountView = null;
    target.mRecipientsView = null;
    target.mDateTimeView = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mErrorIcon = null;
  }
}
