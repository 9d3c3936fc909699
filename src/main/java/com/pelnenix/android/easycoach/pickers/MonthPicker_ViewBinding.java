/*
 * Binds MonthPicker's month, previous and next buttons, stores them on the picker, and routes
 * their clicks to handleMonthClick, handlePreviousClick and handleNextClick. The one-argument
 * constructor searches the picker itself, so the buttons must be its own descendants. unbind
 * clears the three picker fields, then removes and drops each listener; calling it twice throws.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MonthPicker_ViewBinding implements Unbinder {
  private MonthPicker target;

  private View view7f0a02ed;

  private View view7f0a02ee;

  private View view7f0a02ef;

  /**
   * Passing target as both arguments compiles only because MonthPicker is a View. The picker then
   * serves as its own search root.
   */
  public MonthPicker_ViewBinding(MonthPicker target) {
    this(target, target);
  }

  public MonthPicker_ViewBinding(final MonthPicker target, View source) {
    this.target = target;

    View view;
    // The month button is both stored as a Button and made clickable. castView fails at bind time
    // if the view with this id is not a Button.
    view = Utils.findRequiredView(source, R.id.monthPickerMonthButton, "field 'mMonthPickerMonthButton' and method 'handleMonthClick'");
    target.mMonthPickerMonthButton = Utils.castView(view, R.id.monthPickerMonthButton, "field 'mMonthPickerMonthButton'", Button.class);
    view7f0a02ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMonthClick();
      }
    });
    // The previous and next controls must be ImageButtons; a plain Button with these ids would
    // fail the cast here.
    view = Utils.findRequiredView(source, R.id.monthPickerPreviousButton, "field 'mMonthPickerPreviousButton' and method 'handlePreviousClick'");
    target.mMonthPickerPreviousButton = Utils.castView(view, R.id.monthPickerPreviousButton, "field 'mMonthPickerPreviousButton'", ImageButton.class);
    view7f0a02ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthPickerNextButton, "field 'mMonthPickerNextButton' and method 'handleNextClick'");
    target.mMonthPickerNextButton = Utils.castView(view, R.id.monthPickerNextButton, "field 'mMonthPickerNextButton'", ImageButton.class);
    view7f0a02ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    MonthPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthPickerMonthButton = null;
    target.mMonthPickerPreviousButton = null;
    target.mMonthPickerNextButton = null;

    // Listeners are removed in the same order they were set, each followed by nulling its field so
    // the binding no longer holds the views.
    view7f0a02ee.setOnClickListener(null);
    view7f0a02ee = null;
    view7f0a02ed.setOnClickListener(null);
    view7f0a02ed = null;
    view7f0a02ef.setOnClickListener(null);
    view7f0a02ef = null;
  }
}
