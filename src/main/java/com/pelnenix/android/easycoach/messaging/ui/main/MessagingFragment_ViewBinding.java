/*
 * Finds the messaging screen's message list and content container in the inflated layout and
 * stores them on the fragment, with no listeners. unbind releases both references so the fragment
 * does not hold views after they are gone; a second call throws IllegalStateException.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MessagingFragment_ViewBinding implements Unbinder {
  private MessagingFragment target;

  public MessagingFragment_ViewBinding(MessagingFragment target, View source) {
    this.target = target;

    target.mMessagesList = Utils.findRequiredViewAsType(source, R.id.messagingMessagesList, "field 'mMessagesList'", ListView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.messagingContentContainer, "field 'mContentContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    MessagingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessagesList = null;
    target.mContentContainer = null;
  }
}
