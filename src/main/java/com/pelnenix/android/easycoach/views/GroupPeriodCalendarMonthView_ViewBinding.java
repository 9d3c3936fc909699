/*
 * Looks up the month label and the week container of a GroupPeriodCalendarMonthView under source
 * and stores them in its fields. unbind clears both. Neither view gets a listener, so unbind only
 * nulls fields. A missing id or a wrong type throws during construction.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupPeriodCalendarMonthView_ViewBinding implements Unbinder {
  private GroupPeriodCalendarMonthView target;

  public GroupPeriodCalendarMonthView_ViewBinding(GroupPeriodCalendarMonthView target) {
    this(target, target);
  }

  public GroupPeriodCalendarMonthView_ViewBinding(GroupPeriodCalendarMonthView target,
      View source) {
    this.target = target;

    target.mMonthView = Utils.findRequiredViewAsType(source, R.id.groupPeriodCalendarMonthViewMonth, "field 'mMonthView'", TextView.class);
    target.mWeekViewContainer = Utils.findRequiredViewAsType(source, R.id.groupPeriodCalendarMonthViewWeekContainer, "field 'mWeekViewContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupPeriodCalendarMonthView target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthView = null;
    target.mWeekViewContainer = null;
  }
}
