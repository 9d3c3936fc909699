/*
 * Wires a StopWatchFragment to the views under a layout root and later releases that wiring. The
 * constructor looks up the time text and the start/stop and lap/reset buttons as required views.
 * It stores each one in the fragment and attaches a debounced click handler that calls the
 * matching fragment method. It then fills the button container, lap list and last-lap view, any of
 * which may be absent. Each clickable view is also kept in its own field so that unbind can detach
 * its listener, and unbind may run only once.
 */
package com.pelnenix.android.easycoach.timekeeper.ui.stopwatch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class StopWatchFragment_ViewBinding implements Unbinder {
  private StopWatchFragment target;

  private View timeClickView;

  private View startStopClickView;

  private View lapResetClickView;

  public StopWatchFragment_ViewBinding(final StopWatchFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error thrown when source lacks this id, so a missing
    // time view stops construction here.
    view = Utils.findRequiredView(source, R.id.stopwatchTime, "field 'mTimeView' and method 'handleTimeContainerClick'");
    target.mTimeView = Utils.castView(view, R.id.stopwatchTime, "field 'mTimeView'", TextView.class);
    timeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTimeContainerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopwatchStartStopButton, "field 'mStartStopButton' and method 'handleStartStopButtonClick'");
    target.mStartStopButton = Utils.castView(view, R.id.stopwatchStartStopButton, "field 'mStartStopButton'", ImageButton.class);
    startStopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStartStopButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopwatchLapResetButton, "field 'mLapResetButton' and method 'handleLapResetButtonClick'");
    target.mLapResetButton = Utils.castView(view, R.id.stopwatchLapResetButton, "field 'mLapResetButton'", ImageButton.class);
    lapResetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLapResetButtonClick();
      }
    });
    // Plain findViewById leaves mButtonContainer null without any error when the id is absent,
    // unlike the required lookups above.
    target.mButtonContainer = source.findViewById(R.id.stopwatchButtonContainer);
    // Optional lookups return null when the layout lacks the id, so mLapListView and mLastLapView
    // can be null after binding.
    target.mLapListView = Utils.findOptionalViewAsType(source, R.id.stopwatchLapList, "field 'mLapListView'", ListView.class);
    target.mLastLapView = Utils.findOptionalViewAsType(source, R.id.stopwatchLastLap, "field 'mLastLapView'", TextView.class);
  }

  @Override
  public void unbind() {
    StopWatchFragment target = this.target;
    // Because target is cleared first, a second unbind call fails here before it can touch the
    // already nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mStartStopButton = null;
    target.mLapResetButton = null;
    target.mButtonContainer = null;
    target.mLapListView = null;
    target.mLastLapView = null;

    timeClickView.setOnClickListener(null);
    timeClickView = null;
    startStopClickView.setOnClickListener(null);
    startStopClickView = null;
    lapResetClickView.setOnClickListener(null);
    lapResetClickView = null;
  }
}
