/*
 * Binds the time keeper fragment to a layout that may omit some views. The timer, stopwatch and
 * full-screen toggle buttons are required, while the root, button container, minimized background
 * and minimize toggle are looked up with plain findViewById and may be null. Clicks go through
 * debounced listeners to handleTimerClick, handleStopwatchClick and handleFullScreenClick, and,
 * when their views exist, to handleMaximizeClick and handleMinimizeClick. unbind mirrors this,
 * nulling fragment fields and detaching listeners, with null checks for the two optional clickable
 * views.
 */
package com.pelnenix.android.easycoach.timekeeper.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class TimeKeeperFragment_ViewBinding implements Unbinder {
  private TimeKeeperFragment target;

  private View view2131296656;

  private View view2131296657;

  private View view2131296655;

  private View view2131296659;

  private View view2131296658;

  public TimeKeeperFragment_ViewBinding(final TimeKeeperFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.timekeeperTimerButton, "field 'mTimerButton' and method 'handleTimerClick'");
    target.mTimerButton = Utils.castView(view, R.id.timekeeperTimerButton, "field 'mTimerButton'", ImageButton.class);
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.timekeeperStopwatchButton, "field 'mStopwatchButton' and method 'handleStopwatchClick'");
    target.mStopwatchButton = Utils.castView(view, R.id.timekeeperStopwatchButton, "field 'mStopwatchButton'", ImageButton.class);
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleStopwatchClick();
      }
    });
    // Plain findViewById does not throw, so mRootView and mButtonContainer are null when the
    // layout lacks these ids, and the fragment must tolerate that.
    target.mRootView = source.findViewById(R.id.timekeeperRoot);
    target.mButtonContainer = source.findViewById(R.id.timekeeperButtonContainer);
    view = source.findViewById(R.id.timekeeperMinimizedBackground);
    target.mMinimizedBackground = view;
    // The maximize listener and its stored view exist only if the minimized background is in the
    // layout; otherwise the field stays null.
    if (view != null) {
      view2131296655 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleMaximizeClick();
        }
      });
    }
    // Unlike the minimize toggle below, the full-screen toggle is required, so its stored view is
    // never null and unbind clears it unconditionally.
    view = Utils.findRequiredView(source, R.id.timekeeperToggleFullScreen, "method 'handleFullScreenClick'");
    view2131296659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFullScreenClick();
      }
    });
    view = source.findViewById(R.id.timekeeperToggleMinimize);
    if (view != null) {
      view2131296658 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleMinimizeClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    TimeKeeperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimerButton = null;
    target.mStopwatchButton = null;
    target.mRootView = null;
    target.mButtonContainer = null;
    target.mMinimizedBackground = null;

    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
    // Skipped when the minimized background was absent at bind time, since no listener was
    // attached then.
    if (view2131296655 != null) {
      view2131296655.setOnClickListener(null);
      view2131296655 = null;
    }
    view2131296659.setOnClickListener(null);
    view2131296659 = null;
    if (view2131296658 != null) {
      view2131296658.setOnClickListener(null);
      view2131296658 = null;
    }
  }
}
