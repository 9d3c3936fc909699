/*
 * Binds the managers ListView from the given root into the fragment, and clears that field on
 * unbind, which may run only once.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryManagersFragment_ViewBinding implements Unbinder {
  private CalendarEntryManagersFragment target;

  @UiThread
  public CalendarEntryManagersFragment_ViewBinding(CalendarEntryManagersFragment target,
      View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view there is not a ListView.
    target.mManagersList = Utils.findRequiredViewAsType(source, R.id.calendarEntryManagersPickerCurrentList, "field 'mManagersList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarEntryManagersFragment target = this.target;
    // target is cleared first, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mManagersList = null;
  }
}
