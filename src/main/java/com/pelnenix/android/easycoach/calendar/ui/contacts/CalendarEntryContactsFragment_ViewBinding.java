/*
 * Binds the contacts fragment's list view from the source view the caller passes and nulls it on
 * unbind, which throws if called twice.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryContactsFragment_ViewBinding implements Unbinder {
  private CalendarEntryContactsFragment target;

  public CalendarEntryContactsFragment_ViewBinding(CalendarEntryContactsFragment target,
      View source) {
    this.target = target;

    // The found view must be a ListView, or the cast inside the lookup throws.
    target.mContactsList = Utils.findRequiredViewAsType(source, R.id.calendarEntryContactsList, "field 'mContactsList'", ListView.class);
  }

  @Override
  public void unbind() {
    CalendarEntryContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsList = null;
  }
}
