/*
 * Extends the row binding with two required TextViews, one for going and one for declined
 * availability. On unbind it clears both before the row's own fields.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryRowAvailabilityView_ViewBinding extends CalendarEntryRowView_ViewBinding {
  /**
   * Shadows the parent's private target of the same name; each level tracks its own cleared state.
   */
  private CalendarEntryRowAvailabilityView target;

  public CalendarEntryRowAvailabilityView_ViewBinding(CalendarEntryRowAvailabilityView target) {
    this(target, target);
  }

  public CalendarEntryRowAvailabilityView_ViewBinding(CalendarEntryRowAvailabilityView target,
      View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if their id is missing or not a TextView, so a layout for this view needs
    // both.
    target.mAvailabilityGoingView = Utils.findRequiredViewAsType(source, R.id.calendarObjectAvailabilityGoing, "field 'mAvailabilityGoingView'", TextView.class);
    target.mAvailabilityDeclinedView = Utils.findRequiredViewAsType(source, R.id.calendarObjectAvailabilityDeclined, "field 'mAvailabilityDeclinedView'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarEntryRowAvailabilityView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvailabilityGoingView = null;
    target.mAvailabilityDeclinedView = null;

    super.unbind();
  }
}
