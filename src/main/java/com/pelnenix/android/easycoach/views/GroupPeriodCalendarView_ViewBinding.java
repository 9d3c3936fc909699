/*
 * Binds the period text, edit button and calendar container of a GroupPeriodCalendarView and
 * forwards edit button taps to handleEditButtonClick. The constructor must finish before the
 * fields are used. unbind nulls the fields, detaches the listener and leaves this binder spent, so
 * a second call throws.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupPeriodCalendarView_ViewBinding implements Unbinder {
  private GroupPeriodCalendarView target;

  /**
   * Holds the same view as mEditButton but typed as View, so unbind can still reach it after the
   * target's field is cleared.
   */
  private View editButtonView;

  public GroupPeriodCalendarView_ViewBinding(GroupPeriodCalendarView target) {
    this(target, target);
  }

  public GroupPeriodCalendarView_ViewBinding(final GroupPeriodCalendarView target, View source) {
    this.target = target;

    View view;
    target.mPeriod = Utils.findRequiredViewAsType(source, R.id.groupScheduleFromTill, "field 'mPeriod'", TextView.class);
    // The view is found untyped first because it serves both the field and the click handler;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.groupScheduleEditButton, "field 'mEditButton' and method 'handleEditButtonClick'");
    target.mEditButton = Utils.castView(view, R.id.groupScheduleEditButton, "field 'mEditButton'", Button.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEditButtonClick();
      }
    });
    target.mCalendarContainer = Utils.findRequiredViewAsType(source, R.id.groupScheduleCalendarContainer, "field 'mCalendarContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupPeriodCalendarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPeriod = null;
    target.mEditButton = null;
    target.mCalendarContainer = null;

    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
