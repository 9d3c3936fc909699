/*
 * Binds a TimerFragment to the views under a layout root. The button container, the time container
 * and the start/stop button are required. The two shadows and the minimized time view may be
 * missing and then stay null. The start/stop and reset buttons get debounced click handlers that
 * call handleStartStopClick and handleResetClick, and both views are kept so that unbind can
 * detach those listeners. The reset button is looked up only to wire its click and is never stored
 * in the fragment, and a second unbind call throws.
 */
package com.pelnenix.android.easycoach.timekeeper.ui.timer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class TimerFragment_ViewBinding implements Unbinder {
  private TimerFragment target;

  private View startStopClickView;

  private View resetClickView;

  public TimerFragment_ViewBinding(final TimerFragment target, View source) {
    this.target = target;

    View view;
    target.mButtonContainer = Utils.findRequiredView(source, R.id.timerButtonContainer, "field 'mButtonContainer'");
    target.mTimeContainer = Utils.findRequiredView(source, R.id.timerTimeContainer, "field 'mTimeContainer'");
    // findViewById returns null for an absent id without error, so both shadow fields are
    // optional.
    target.mTimeContainerTopShadow = source.findViewById(R.id.timerTimeContainerTopShadow);
    target.mTimeContainerBottomShadow = source.findViewById(R.id.timerTimeContainerBottomShadow);
    view = Utils.findRequiredView(source, R.id.timerStartStopButton, "field 'mStartStopButton' and method 'handleStartStopClick'");
    target.mStartStopButton = Utils.castView(view, R.id.timerStartStopButton, "field 'mStartStopButton'", ImageButton.class);
    startStopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStartStopClick();
      }
    });
    target.mMinimizedTimeView = Utils.findOptionalViewAsType(source, R.id.timerMinimizedTimeView, "field 'mMinimizedTimeView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timerResetButton, "method 'handleResetClick'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleResetClick();
      }
    });
  }

  @Override
  public void unbind() {
    TimerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonContainer = null;
    target.mTimeContainer = null;
    target.mTimeContainerTopShadow = null;
    target.mTimeContainerBottomShadow = null;
    target.mStartStopButton = null;
    target.mMinimizedTimeView = null;

    // Removing the listeners drops the anonymous handlers that hold the fragment, so these views
    // no longer keep it reachable.
    startStopClickView.setOnClickListener(null);
    startStopClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
  }
}
