/*
 * Binds the invitees fragment's list, status filter spinner, going and declined count texts, and a
 * progress indicator from an inflated view, and nulls them again in unbind. All lookups are
 * required, so a missing id throws during construction.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryInviteesFragment_ViewBinding implements Unbinder {
  private CalendarEntryInviteesFragment target;

  public CalendarEntryInviteesFragment_ViewBinding(CalendarEntryInviteesFragment target,
      View source) {
    this.target = target;

    target.mInviteesList = Utils.findRequiredViewAsType(source, R.id.calendarEntryInviteesList, "field 'mInviteesList'", ListView.class);
    target.mStatusFilter = Utils.findRequiredViewAsType(source, R.id.calendarEntryInviteeStatusFilter, "field 'mStatusFilter'", Spinner.class);
    target.mGoingCountView = Utils.findRequiredViewAsType(source, R.id.calendarEntryInviteeStatusGoing, "field 'mGoingCountView'", TextView.class);
    target.mDeclinedCountView = Utils.findRequiredViewAsType(source, R.id.calendarEntryInviteeStatusDeclined, "field 'mDeclinedCountView'", TextView.class);
    // Looked up as a plain View with no cast, so any view type under this id is accepted, though
    // the id must still exist.
    target.mProgressBar = Utils.findRequiredView(source, R.id.calendarEntryInviteesProgressBar, "field 'mProgressBar'");
  }

  @Override
  public void unbind() {
    CalendarEntryInviteesFragment target = this.target;
    // Guards against a repeated unbind; target is nulled right after, so the next call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteesList = null;
    target.mStatusFilter = null;
    target.mGoingCountView = null;
    target.mDeclinedCountView = null;
    target.mProgressBar = null;
  }
}
