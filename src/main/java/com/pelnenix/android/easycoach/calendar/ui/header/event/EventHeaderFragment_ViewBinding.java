/*
 * Binds the event header fragment's color image, name text, and participant and invitee count
 * texts using the event header ids, and unbind nulls the same fields. All four lookups are
 * required and fail with an exception on a missing or mistyped view.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class EventHeaderFragment_ViewBinding implements Unbinder {
  private EventHeaderFragment target;

  public EventHeaderFragment_ViewBinding(EventHeaderFragment target, View source) {
    this.target = target;

    target.mColorView = Utils.findRequiredViewAsType(source, R.id.eventHeaderColor, "field 'mColorView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.eventHeaderName, "field 'mNameView'", TextView.class);
    target.mParticipantCountView = Utils.findRequiredViewAsType(source, R.id.eventHeaderParticipantCount, "field 'mParticipantCountView'", TextView.class);
    target.mInviteesCountView = Utils.findRequiredViewAsType(source, R.id.eventHeaderInviteesCount, "field 'mInviteesCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    EventHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw and drops this binding's hold on the
    // fragment.
    this.target = null;

    target.mColorView = null;
    target.mNameView = null;
    target.mParticipantCountView = null;
    target.mInviteesCountView = null;
  }
}
