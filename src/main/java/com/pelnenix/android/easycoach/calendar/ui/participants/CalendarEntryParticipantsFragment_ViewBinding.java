/*
 * Binds the participants ListView from the given root into the fragment, and clears it again on
 * unbind, which may run only once.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryParticipantsFragment_ViewBinding implements Unbinder {
  private CalendarEntryParticipantsFragment target;

  @UiThread
  public CalendarEntryParticipantsFragment_ViewBinding(
      CalendarEntryParticipantsFragment target, View source) {
    this.target = target;

    // Required lookup: it throws when the id is missing or the view found is not a ListView.
    target.mParticipantsList = Utils.findRequiredViewAsType(source, R.id.calendarEntryParticipantsList, "field 'mParticipantsList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEntryParticipantsFragment target = this.target;
    // target is cleared before the field, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParticipantsList = null;
  }
}
