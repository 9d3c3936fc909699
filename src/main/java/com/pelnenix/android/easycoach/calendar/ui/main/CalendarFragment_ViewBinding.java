/*
 * Binds the calendar fragment's views and click handlers from a root view, and releases them again
 * in unbind. The constructor finds each view by id and stores it in a fragment field. Where a view
 * takes clicks, it attaches a debouncing listener that calls the matching fragment handler, and
 * keeps the view in a field of its own. Some header views are looked up as optional, so their
 * fields and listeners can stay null. unbind checks for that before touching them.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.CalendarLayout;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private CalendarFragment target;

  /**
   * Views with listeners are also kept here, so unbind can detach the listeners after the
   * fragment's fields are cleared. The optional ones stay null when the layout lacks their id.
   */
  private View dateRangeButtonView;

  private View dateButtonView;

  private View filterButtonView;

  private View datePickerCloseButtonView;

  private View previousDateButtonView;

  private View nextDateButtonView;

  private View scheduleButtonView;

  @UiThread
  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the quoted field, if the id is missing or the view has
    // another type. A layout without these views therefore fails at bind time rather than later.
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendar'", CalendarLayout.class);
    target.mCalendarList = Utils.findRequiredViewAsType(source, R.id.calendarListView, "field 'mCalendarList'", ListView.class);
    // Optional: findViewById may return null, and castView then leaves mDateRangeButton null. The
    // listener is attached only when the view exists.
    view = source.findViewById(R.id.calendarHeaderDateRangeButton);
    target.mDateRangeButton = Utils.castView(view, R.id.calendarHeaderDateRangeButton, "field 'mDateRangeButton'", Button.class);
    if (view != null) {
      dateRangeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleDateRangeClick(p0);
        }
      });
    }
    // Required, unlike the date-range button, so a missing view fails here. That is why unbind
    // clears its listener without a null check.
    view = Utils.findRequiredView(source, R.id.calendarHeaderDateButton, "field 'mDateButton' and method 'handleDateClick'");
    target.mDateButton = Utils.castView(view, R.id.calendarHeaderDateButton, "field 'mDateButton'", Button.class);
    dateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDateClick();
      }
    });
    view = source.findViewById(R.id.calendarHeaderFilterButton);
    target.mFilterButton = Utils.castView(view, R.id.calendarHeaderFilterButton, "field 'mFilterButton'", Button.class);
    if (view != null) {
      filterButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleFilterClick();
        }
      });
    }
    // Optional, so mCalendarHeaderStub is null when the layout has no such id.
    target.mCalendarHeaderStub = Utils.findOptionalViewAsType(source, R.id.calendarHeaderDatePicker, "field 'mCalendarHeaderStub'", ViewStub.class);
    view = source.findViewById(R.id.calendarHeaderDatePickerCloseButton);
    // Stored without a cast, so no type check applies to this field.
    target.mDatePickerCloseButton = view;
    if (view != null) {
      datePickerCloseButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleCloseDatePickerClick();
        }
      });
    }
    // Bound only for its click handler: the fragment has no field for this button, the next-date
    // button or the schedule button.
    view = Utils.findRequiredView(source, R.id.calendarHeaderPreviousDateButton, "method 'handlePreviousDateClick'");
    previousDateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePreviousDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarHeaderNextDateButton, "method 'handleNextDateClick'");
    nextDateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNextDateClick();
      }
    });
    view = source.findViewById(R.id.calendarHeaderScheduleButton);
    if (view != null) {
      scheduleButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleScheduleClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarFragment target = this.target;
    // target is nulled before anything else, so a second unbind throws here instead of clearing
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendar = null;
    target.mCalendarList = null;
    target.mDateRangeButton = null;
    target.mDateButton = null;
    target.mFilterButton = null;
    target.mCalendarHeaderStub = null;
    target.mDatePickerCloseButton = null;

    if (dateRangeButtonView != null) {
      dateRangeButtonView.setOnClickListener(null);
      dateRangeButtonView = null;
    }
    // No null check: the constructor would already have thrown if this required view were absent.
    dateButtonView.setOnClickListener(null);
    dateButtonView = null;
    if (filterButtonView != null) {
      filterButtonView.setOnClickListener(null);
      filterButtonView = null;
    }
    if (datePickerCloseButtonView != null) {
      datePickerCloseButtonView.setOnClickListener(null);
      datePickerCloseButtonView = null;
    }
    previousDateButtonView.setOnClickListener(null);
    previousDateButtonView = null;
    nextDateButtonView.setOnClickListener(null);
    nextDateButtonView = null;
    if (scheduleButtonView != null) {
      scheduleButtonView.setOnClickListener(null);
      scheduleButtonView = null;
    }
  }
}
