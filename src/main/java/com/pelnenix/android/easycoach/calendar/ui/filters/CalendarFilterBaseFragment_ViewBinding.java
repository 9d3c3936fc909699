/*
 * Wires a filter fragment's list view, title view and reset button from an inflated view, and
 * undoes that in unbind. The reset click reaches the fragment through a debouncing listener. The
 * button is kept in a field so that unbind can detach that listener.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarFilterBaseFragment_ViewBinding implements Unbinder {
  private CalendarFilterBaseFragment target;

  private View view7f0a00f2;

  public CalendarFilterBaseFragment_ViewBinding(final CalendarFilterBaseFragment target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or the view has another type, so the layout must
    // contain both views.
    target.mFilterList = Utils.findRequiredViewAsType(source, R.id.calendarFilterListView, "field 'mFilterList'", ListView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.calendarFilterTitle, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendarFilterResetButton, "method 'handleResetFilterClick'");
    view7f0a00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleResetFilterClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarFilterBaseFragment target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterList = null;
    target.mTitleView = null;

    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
  }
}
