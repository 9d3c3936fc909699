/*
 * Looks up the compose email layout's title and body editors, attachment container and attachment
 * button inside the given root view, writes them into the fragment's fields and routes attachment
 * button clicks to the fragment. The constructor must run against the inflated layout before the
 * fragment uses those fields; unbind reverses every assignment and may run only once.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ComposeEmailFragment_ViewBinding implements Unbinder {
  private ComposeEmailFragment target;

  /**
   * Keeps the attachment button so unbind can detach its listener, since the fragment has no field
   * for that button.
   */
  private View view2131296414;

  public ComposeEmailFragment_ViewBinding(final ComposeEmailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the expected type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.composeEmailTitle, "field 'mTitleView'", EditText.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.composeEmailContent, "field 'mContentView'", EditText.class);
    target.mAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.composeEmailAttachmentContainer, "field 'mAttachmentContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.composeEmailAttachmentButton, "method 'handleAttachmentClick'");
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAttachmentClick();
      }
    });
  }

  @Override
  public void unbind() {
    ComposeEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentView = null;
    target.mAttachmentContainer = null;

    view2131296414.setOnClickListener(null);
    view2131296414 = null;
  }
}
