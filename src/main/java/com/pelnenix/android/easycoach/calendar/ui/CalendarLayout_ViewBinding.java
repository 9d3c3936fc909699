/*
 * Binds the calendar layout's date container, day container, all-day layout and scroll view from a
 * source view and, in the same constructor, reads two colors from resources into its fields.
 * unbind nulls only the four view fields; the colors are plain int values and stay as they are.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarLayout_ViewBinding implements Unbinder {
  private CalendarLayout target;

  public CalendarLayout_ViewBinding(CalendarLayout target) {
    // The layout is itself a view, so it serves as its own search root.
    this(target, target);
  }

  public CalendarLayout_ViewBinding(CalendarLayout target, View source) {
    this.target = target;

    target.mDateContainer = Utils.findRequiredViewAsType(source, R.id.calendarLayoutDateContainer, "field 'mDateContainer'", LinearLayout.class);
    target.mDayContainer = Utils.findRequiredViewAsType(source, R.id.calendarLayoutDayContainer, "field 'mDayContainer'", CalendarDayContainer.class);
    target.mAllDayLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayoutAllDayLayout, "field 'mAllDayLayout'", CalendarAllDayLayout.class);
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.calendarLayoutScrollView, "field 'mObservableScrollView'", NestedScrollView.class);
    // The colors are resolved through the source view's context; ContextCompat.getColor returns
    // each as a packed ARGB int.
    Context context = source.getContext();
    target.mDateColor = ContextCompat.getColor(context, R.color.text_primary);
    target.mTodayColor = ContextCompat.getColor(context, R.color.accent);
  }

  @Override
  public void unbind() {
    CalendarLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateContainer = null;
    target.mDayContainer = null;
    target.mAllDayLayout = null;
    target.mObservableScrollView = null;
  }
}
