/*
 * Binds the message header fragment's title, title layout, sender, type icon, rounded avatar icon,
 * sent date and error icon to its fields, and forwards error icon clicks to the fragment's error
 * handler. Only the error icon gets a listener. unbind nulls all seven fields, detaches that
 * listener and throws IllegalStateException on a second call.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.header;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;

public class MessageHeaderFragment_ViewBinding implements Unbinder {
  private MessageHeaderFragment target;

  private View view2131296465;

  public MessageHeaderFragment_ViewBinding(final MessageHeaderFragment target, View source) {
    this.target = target;

    View view;
    target.mEmailTitleView = Utils.findRequiredViewAsType(source, R.id.messageHeaderTitle, "field 'mEmailTitleView'", TextView.class);
    // The title layout is bound without a type check, so any View fits.
    target.mTitleLayout = Utils.findRequiredView(source, R.id.messageHeaderTitleLayout, "field 'mTitleLayout'");
    target.mSenderView = Utils.findRequiredViewAsType(source, R.id.messageHeaderSender, "field 'mSenderView'", TextView.class);
    target.mTypeIconView = Utils.findRequiredViewAsType(source, R.id.messageHeaderTypeIcon, "field 'mTypeIconView'", ImageView.class);
    // A plain ImageView at this id is not a RoundedImageView, so the lookup would throw
    // IllegalStateException.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.messageHeaderIcon, "field 'mIconView'", RoundedImageView.class);
    target.mSentDateView = Utils.findRequiredViewAsType(source, R.id.messageHeaderSentDate, "field 'mSentDateView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.messageHeaderErrorIcon, "field 'mErrorIcon' and method 'handleErrorClick'");
    target.mErrorIcon = Utils.castView(view, R.id.messageHeaderErrorIcon, "field 'mErrorIcon'", ImageView.class);
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleErrorClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailTitleView = null;
    target.mTitleLayout = null;
    target.mSenderView = null;
    target.mTypeIconView = null;
    target.mIconView = null;
    target.mSentDateView = null;
    target.mErrorIcon = null;

    // The saved reference is needed here because mErrorIcon was already nulled above.
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
  }
}
