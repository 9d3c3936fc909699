/*
 * Adds two optional click targets, a delete button and the whole row, on top of
 * PeriodCalendarView_ViewBinding, forwarding their debounced clicks to handleDeleteClick and
 * handleRowClick. Each is looked up with findViewById and wired only if present, so the same
 * binding works for layouts that lack one or both. Unbind detaches whichever listeners were set
 * and then calls the base unbind.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.pelnenix.android.easycoach.R;

public class PeriodCalendarCompactView_ViewBinding extends PeriodCalendarView_ViewBinding
{
  private PeriodCalendarCompactView target;
  private View deleteClickView;
  private View rowClickView;

  public PeriodCalendarCompactView_ViewBinding(PeriodCalendarCompactView target) {
    this(target, target);
  }

  public PeriodCalendarCompactView_ViewBinding(final PeriodCalendarCompactView target, View source) {
    super(target, source);

    this.target = target;

    // Unlike Utils.findRequiredView, a missing id yields null here instead of throwing.
    View view = source.findViewById(R.id.periodCalendarEditDeleteButton);
    if (view != null) {
      this.deleteClickView = view;
      // The listener captures target, which is declared final for that use.
      view.setOnClickListener(new DebouncingOnClickListener() {
        public void doClick(View view) {
          target.handleDeleteClick();
        }
      });
    }

    view = source.findViewById(R.id.periodCalendarCompactView);
    if (view != null) {
      this.rowClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {

        @Override
        public void doClick(View view)
        {
          target.handleRowClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Checks this class's own target; the base binding has a separate field with its own check.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;

      // A null here means the view was missing when the binding was made, so there is no listener
      // to remove.
      if (this.deleteClickView != null) {
        this.deleteClickView.setOnClickListener(null);
        this.deleteClickView = null;
      }

      if (this.rowClickView != null) {
        this.rowClickView.setOnClickListener(null);
        this.rowClickView = null;
      }

      super.unbind();
    }
  }
}
