/*
 * Binds a single CalendarObjectView that can sit on several layouts. Only the name view is
 * required. The time, date, divider, background, stripe, overflow button, day and attendance views
 * are looked up optionally and stay null where a layout lacks them. It also reads the orientation
 * flag and three text colors from resources. It stands apart from the AbsCalendarObjectView chain
 * and binds all of its fields itself.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarObjectView_ViewBinding implements Unbinder {
  private CalendarObjectView target;

  /**
   * Non-null only when the overflow button exists; unbind uses that to decide whether a listener
   * must be removed.
   */
  private View overflowButtonView;

  public CalendarObjectView_ViewBinding(CalendarObjectView target) {
    this(target, target);
  }

  public CalendarObjectView_ViewBinding(CalendarObjectView target, View source) {
    this.target = target;

    // Scratch reference for the overflow button, which is needed both for the field and for the
    // listener.
    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.calendarObjectName, "field 'mNameView'", TextView.class);
    target.mTimeView = Utils.findOptionalViewAsType(source, R.id.calendarObjectTime, "field 'mTimeView'", TextView.class);
    target.mDateView = Utils.findOptionalViewAsType(source, R.id.calendarObjectDate, "field 'mDateView'", TextView.class);
    // findViewById returns null for a missing id and does no type check, so these four fields may
    // be null and accept any View.
    target.mListDividerView = source.findViewById(R.id.calendarObjectListDivider);
    target.mBackgroundView = source.findViewById(R.id.calendarObjectBackground);
    target.mColorStripeView = source.findViewById(R.id.calendarObjectColorStripe);
    target.mBackgroundStripeView = source.findViewById(R.id.calendarObjectBackgroundStripe);
    // Stored on the target and, when present, also in overflowButtonView for unbind.
    view = source.findViewById(R.id.calendarObjectOverflowButton);
    target.mOverflowButton = view;
    // The listener is attached only when the layout has the button; otherwise this binding never
    // calls handleOverFlowClick.
    if (view != null) {
      overflowButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          // Capital F: this calls handleOverFlowClick, which differs from the overflow cell view's
          // handleOverflowClick.
          target.handleOverFlowClick();
        }
      });
    }
    target.mDayOfMonthView = Utils.findOptionalViewAsType(source, R.id.calendarObjectDayOfMonth, "field 'mDayOfMonthView'", TextView.class);
    target.mDayOfWeekView = Utils.findOptionalViewAsType(source, R.id.calendarObjectDayOfWeek, "field 'mDayOfWeekView'", TextView.class);
    // Typed as ImageView here, whereas the attendance row binding treats the same id as a plain
    // View; a non-ImageView with this id throws.
    target.mAttendanceMarkedCheck = Utils.findOptionalViewAsType(source, R.id.calendarObjectAttendanceMarked, "field 'mAttendanceMarkedCheck'", ImageView.class);

    // Resource values come once from the source view's context, as in
    // AbsCalendarEntryView_ViewBinding, except that no corner radius is read.
    Context context = source.getContext();
    Resources res = context.getResources();

    target.mIsPortrait = res.getBoolean(R.bool.portrait);

    target.mDateColor = ContextCompat.getColor(context, R.color.text_secondary);
    target.mTodayColor = ContextCompat.getColor(context, R.color.accent);
    target.mDateColorImportant = ContextCompat.getColor(context, R.color.text_primary);
  }

  @Override
  public void unbind() {
    CalendarObjectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mTimeView = null;
    target.mDateView = null;
    target.mListDividerView = null;
    target.mBackgroundView = null;
    target.mColorStripeView = null;
    target.mBackgroundStripeView = null;
    target.mOverflowButton = null;
    target.mDayOfMonthView = null;
    target.mDayOfWeekView = null;
    target.mAttendanceMarkedCheck = null;

    // Matches the optional lookup: with no button, no listener was set and there is nothing to
    // detach.
    if (overflowButtonView != null) {
      overflowButtonView.setOnClickListener(null);
      overflowButtonView = null;
    }
  }
}
