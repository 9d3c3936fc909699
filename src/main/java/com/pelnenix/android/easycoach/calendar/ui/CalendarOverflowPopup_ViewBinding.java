/*
 * Binds the overflow popup's list view and title text view from a given source view and clears
 * both on unbind. There is no single-argument constructor, so the caller must pass the view
 * holding both ids; an absent id makes the constructor throw.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarOverflowPopup_ViewBinding implements Unbinder {
  private CalendarOverflowPopup target;

  public CalendarOverflowPopup_ViewBinding(CalendarOverflowPopup target, View source) {
    this.target = target;

    target.mOverflowList = Utils.findRequiredViewAsType(source, R.id.calendarOverflowObjectsList, "field 'mOverflowList'", ListView.class);
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.calendarOverflowDialogTitle, "field 'mDialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarOverflowPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOverflowList = null;
    target.mDialogTitle = null;
  }
}
