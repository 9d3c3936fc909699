/*
 * Binds the group workout header's icon and color images, name text, and participant and invitee
 * count texts from the workout header ids, and nulls all five in unbind. Each lookup is required,
 * so the layout must hold every id with the expected view type, or construction throws.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.workout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupWorkoutHeaderFragment_ViewBinding implements Unbinder {
  private GroupWorkoutHeaderFragment target;

  public GroupWorkoutHeaderFragment_ViewBinding(GroupWorkoutHeaderFragment target, View source) {
    this.target = target;

    // Unlike the event and competition header bindings, this one also binds an icon view.
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.workoutHeaderIcon, "field 'mIconView'", ImageView.class);
    target.mColorView = Utils.findRequiredViewAsType(source, R.id.workoutHeaderColor, "field 'mColorView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.workoutHeaderName, "field 'mNameView'", TextView.class);
    target.mParticipantCountView = Utils.findRequiredViewAsType(source, R.id.workoutHeaderParticipantCount, "field 'mParticipantCountView'", TextView.class);
    target.mInviteesCountView = Utils.findRequiredViewAsType(source, R.id.workoutHeaderInviteesCount, "field 'mInviteesCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupWorkoutHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Makes a second unbind throw at the check above.
    this.target = null;

    target.mIconView = null;
    target.mColorView = null;
    target.mNameView = null;
    target.mParticipantCountView = null;
    target.mInviteesCountView = null;
  }
}
