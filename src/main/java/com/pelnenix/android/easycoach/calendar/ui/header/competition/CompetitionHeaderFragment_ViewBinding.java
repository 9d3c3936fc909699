/*
 * Binds the competition header fragment's color image, name text, and participant and invitee
 * count texts from an inflated view, with no click handling. Every lookup is required, so a
 * missing id or a wrong view type stops the constructor with an exception. Unbind nulls the same
 * four fields and rejects a second call.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.competition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CompetitionHeaderFragment_ViewBinding implements Unbinder {
  private CompetitionHeaderFragment target;

  public CompetitionHeaderFragment_ViewBinding(CompetitionHeaderFragment target, View source) {
    this.target = target;

    target.mColorView = Utils.findRequiredViewAsType(source, R.id.competitionHeaderColor, "field 'mColorView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.competitionHeaderName, "field 'mNameView'", TextView.class);
    target.mParticipantCountView = Utils.findRequiredViewAsType(source, R.id.competitionHeaderParticipantCount, "field 'mParticipantCountView'", TextView.class);
    target.mInviteesCountView = Utils.findRequiredViewAsType(source, R.id.competitionHeaderInviteesCount, "field 'mInviteesCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    CompetitionHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat unbind hits the check above.
    this.target = null;

    target.mColorView = null;
    target.mNameView = null;
    target.mParticipantCountView = null;
    target.mInviteesCountView = null;
  }
}
