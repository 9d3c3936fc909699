/*
 * Binds the remove button and the name-and-size text of a MessageAttachmentView, sends remove taps
 * to handleRemoveClick, and reads a pixel padding from resources. The lookups throw if an id is
 * missing or if the text view is not a TextView. unbind clears the two view fields and the
 * listener but leaves mPadding, which is a plain resource value rather than a view.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MessageAttachmentView_ViewBinding implements Unbinder {
  private MessageAttachmentView target;

  private View removeButtonView;

  public MessageAttachmentView_ViewBinding(MessageAttachmentView target) {
    this(target, target);
  }

  public MessageAttachmentView_ViewBinding(final MessageAttachmentView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.messageAttachmentRemoveButton, "field 'mRemoveButton' and method 'handleRemoveClick'");
    target.mRemoveButton = view;
    removeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleRemoveClick();
      }
    });
    target.mNameAndSizeView = Utils.findRequiredViewAsType(source, R.id.messageAttachmentNameAndSize, "field 'mNameAndSizeView'", TextView.class);
    // getDimensionPixelSize converts the margin_small dimension to whole pixels for the current
    // density; for example, a 4dp value at density 2.0 gives 8.
    target.mPadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
  }

  @Override
  public void unbind() {
    MessageAttachmentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemoveButton = null;
    target.mNameAndSizeView = null;

    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
  }
}
