/*
 * Binds the overflow cell: a required count container, plus a required overflow button whose
 * clicks go to the view's handleOverflowClick. It extends the object binding directly, so it gets
 * the name view but none of the entry background or stripe fields. The button is kept in a field
 * so unbind can detach the listener.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryOverflowCellView_ViewBinding extends AbsCalendarObjectView_ViewBinding {
  private CalendarEntryOverflowCellView target;

  /**
   * Kept apart from the target so unbind can remove the click listener.
   */
  private View overflowButtonView;

  public CalendarEntryOverflowCellView_ViewBinding(CalendarEntryOverflowCellView target) {
    this(target, target);
  }

  public CalendarEntryOverflowCellView_ViewBinding(CalendarEntryOverflowCellView target,
      View source) {
    super(target, source);

    this.target = target;

    target.mCountContainer = Utils.findRequiredViewAsType(source, R.id.calendarObjectOverflowCountContainer, "field 'mCountContainer'", LinearLayout.class);
    View view;
    // Required: the click handler cannot be wired without the button, so a missing id throws.
    view = Utils.findRequiredView(source, R.id.calendarObjectOverflowButton, "method 'handleOverflowClick'");
    overflowButtonView = view;
    // Debounced, so rapid repeat taps are dropped instead of each calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleOverflowClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarEntryOverflowCellView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountContainer = null;

    // Detaching the listener drops the anonymous listener's reference to the target view.
    overflowButtonView.setOnClickListener(null);
    overflowButtonView = null;

    super.unbind();
  }
}
