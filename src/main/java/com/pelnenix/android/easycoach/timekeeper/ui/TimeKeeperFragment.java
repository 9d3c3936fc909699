/*
 * Hosts a stopwatch or a timer child fragment in one container and lets the user switch between
 * them, open a full-screen activity, or shrink the panel to a small square and restore it.
 * newInstance stores the full-screen flag in the arguments, getContentView reads it to pick the
 * layout, and the same arguments are passed to each child. onStart restores the child kind and the
 * minimized state from preferences. minimize and maximize animate the button container, the root
 * size and a scaled background, tell the current child, and save the new state.
 */
package com.pelnenix.android.easycoach.timekeeper.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.TimeKeeperFullScreenActivity;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.timekeeper.ui.stopwatch.StopWatchFragment;
import com.pelnenix.android.easycoach.timekeeper.ui.timer.TimerFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.animations.AnimationListenerImpl;
import com.pelnenix.android.library.animations.ResizeHeightAnimation;
import com.pelnenix.android.library.animations.ResizeSizeAnimation;
import com.pelnenix.android.library.animations.ResizeWidthAnimation;

import java.util.Objects;

public class TimeKeeperFragment extends EasyCoachBaseFragment {

    /**
     * These names are the values compared against the saved last fragment; only the stopwatch
     * value is tested, so any other saved value, including none, selects the timer.
     */
    public static final String FRAGMENT_TIMER = "timer";
    public static final String FRAGMENT_STOPWATCH = "stopwatch";
    public static final String ARG_FULL_SCREEN = "full_screen";

    public static final int VIBRATE_START_BUTTON = 80;
    public static final int VIBRATE_LAP_BUTTON = 20;
    public static final int VIBRATE_STOP_BUTTON = 35;
    public static final int VIBRATE_RESET_BUTTON = 35;

    /**
     * Root view of this fragment used for minimize and maximize animations
     */
    protected View mRootView;
    /**
     * Collapsed to zero width in portrait or zero height in landscape when minimized, and grown
     * back to the item size when maximized.
     */
    protected View mButtonContainer;

    protected ImageButton mTimerButton;
    protected ImageButton mStopwatchButton;
    /**
     * Visible only while minimized; clicking it maximizes the panel.
     */
    protected View mMinimizedBackground;

    /**
     * Set from the arguments inside getContentView. When true, the switch buttons are left
     * untouched, minimizing is never restored, and the full-screen toggle finishes the activity.
     */
    private boolean mFullScreen;
    /**
     * Set at the start of minimize and maximize, before any animation runs.
     */
    private boolean mMinimized;

    public static Fragment newInstance(boolean fullScreen) {
        Fragment fragment = new TimeKeeperFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FULL_SCREEN, fullScreen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {

        Bundle args = getArguments();
        // Missing arguments mean the normal, non-full-screen layout.
        mFullScreen = args != null && args.getBoolean(ARG_FULL_SCREEN);

        return mFullScreen
                ? R.layout.fragment_timekeeper_full_screen
                : R.layout.fragment_timekeeper;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * Each view is looked up and null-checked because the normal and full-screen layouts need not
     * contain the same controls.
     */
    private void initViews(View view) {

        mTimerButton = view.findViewById(R.id.timekeeperTimerButton);
        mStopwatchButton = view.findViewById(R.id.timekeeperStopwatchButton);
        mRootView = view.findViewById(R.id.timekeeperRoot);
        mButtonContainer = view.findViewById(R.id.timekeeperButtonContainer);

        mMinimizedBackground = view.findViewById(R.id.timekeeperMinimizedBackground);

        if (mTimerButton != null) {
            mTimerButton.setOnClickListener(v -> handleTimerClick());
        }

        if (mStopwatchButton != null) {
            mStopwatchButton.setOnClickListener(v -> handleStopwatchClick());
        }

        View fullScreenToggle = view.findViewById(R.id.timekeeperToggleFullScreen);
        if (fullScreenToggle != null) {
            fullScreenToggle.setOnClickListener(v -> handleFullScreenClick());
        }
        View minimizeToggle = view.findViewById(R.id.timekeeperToggleMinimize);
        if (minimizeToggle != null) {
            minimizeToggle.setOnClickListener(v -> handleMinimizeClick());
        }

        if (mMinimizedBackground != null) {
            mMinimizedBackground.setOnClickListener(v -> handleMaximizeClick());
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // The visible switch button always offers the other mode, so the stopwatch hides its own
        // button and shows the timer button.
        if (FRAGMENT_STOPWATCH.equals(PrefUtils.loadLastTimeKeeperFragment())) {
            // If a stopwatch child is already attached, replaceFragment returns early, so a
            // repeated onStart keeps the existing child and its state.
            replaceFragment(StopWatchFragment.newInstance(getArguments()));
            if (!mFullScreen) {
                ViewUtils.setVisibility(mTimerButton, View.VISIBLE);
                ViewUtils.setVisibility(mStopwatchButton, View.GONE);
            }
        } else {
            replaceFragment(TimerFragment.newInstance(getArguments()));
            if (!mFullScreen) {
                ViewUtils.setVisibility(mTimerButton, View.GONE);
                ViewUtils.setVisibility(mStopwatchButton, View.VISIBLE);
            }
        }

        // Full-screen mode never starts minimized, even if the saved preference says so.
        boolean minimize = !mFullScreen && PrefUtils.loadTimeKeeperMinimized();
        if (minimize && mRootView != null) {
            // Restore minimized state without animation once the view is laid out
            mRootView.post(() -> {
                // The fragment may be gone by the time the posted runnable runs.
                if (isAlive) {
                    // A false flag gives a zero duration, so every resize and scale finishes at
                    // once.
                    minimize(false);
                }
            });
        }
    }

    private void replaceFragment(Fragment fragment) {
        Fragment current = getCurrentContentFragment();
        // Switching to the kind already shown does nothing, so the current child is not recreated.
        if (current != null && Objects.equals(current.getClass(), fragment.getClass())) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.timekeeperFragmentContainer, fragment)
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commit only schedules the transaction, so getCurrentContentFragment may still return the
        // previous child until it runs.
        transaction.commit();
    }

    public void handleStopwatchClick() {
        replaceFragment(StopWatchFragment.newInstance(getArguments()));
        if (!mFullScreen) {
            ViewUtils.setVisibility(mStopwatchButton, View.GONE);
            ViewUtils.setVisibility(mTimerButton, View.VISIBLE);
        }
    }

    public void handleTimerClick() {
        replaceFragment(TimerFragment.newInstance(getArguments()));
        if (!mFullScreen) {
            ViewUtils.setVisibility(mStopwatchButton, View.VISIBLE);
            ViewUtils.setVisibility(mTimerButton, View.GONE);
        }
    }

    public void handleFullScreenClick() {

        // Outside full screen this opens the full-screen activity; inside it the fragment belongs
        // to that activity, so finishing returns to the previous screen.
        if (!mFullScreen && getActivity() != null) {

            Intent intent = new Intent(getActivity(), TimeKeeperFullScreenActivity.class);
            View rootView = getView();
            Bundle options = null;

            // Without a root view no activity is started, because the scale-up animation needs the
            // view's bounds.
            if (rootView != null) {
                // Start full screen with transition animation
                options = ActivityOptions.makeScaleUpAnimation(rootView, 0, 0,
                                                                rootView.getWidth(),
                                                                rootView.getHeight())
                        .toBundle();

                getActivity().startActivity(intent, options);
            }
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void handleMinimizeClick() {
        minimize();
    }

    public void handleMaximizeClick() {
        maximize();
    }

    /**
     * Convenience method for minimizing the view runs animation and saves state to preferences
     */
    private void minimize() {
        minimize(true);
    }

    /**
     * Minimizes the view, animated if {@code animate} is TRUE,
     * and saves minimized state
     */
    private void minimize(boolean animate) {

        // Update minimize state
        mMinimized = true;

        // Animation speed
        int duration = animate ? 600 : 0;

        // Show minimized view from child fragments
        Fragment fragment = getCurrentContentFragment();
        // The same duration goes to the child, so its minimized views change in step with the
        // panel.
        if (fragment instanceof StopWatchFragment) {
            ((StopWatchFragment) fragment).minimize(duration);
        } else if (fragment instanceof TimerFragment) {
            ((TimerFragment) fragment).minimize(duration);
        }

        // Hide buttons next to Minimize/Maximize
        if (mButtonContainer != null) {
            // In portrait the buttons sit in a row, so their width collapses; in landscape their
            // height does. This takes a third of the duration, 200 ms when animated.
            if (isPortraitOrientation()) {
                new ResizeWidthAnimation(mButtonContainer, 0)
                        .duration(duration / 3)
                        .start();
            } else {
                new ResizeHeightAnimation(mButtonContainer, 0)
                        .duration(duration / 3)
                        .start();
            }
        }

        // Resize root view
        int size = Res.dimen(R.dimen.timekeeper_minimized_size);

        if (getView() != null) {
            // Both target dimensions are the minimized size, so the panel ends as a square.
            new ResizeSizeAnimation(getView(), size, size)
                    .duration(duration)
                    .start();
        }

        if (mMinimizedBackground != null) {
            mMinimizedBackground.setVisibility(View.VISIBLE);
        }

        if (mRootView != null) {
            // Set background
            mRootView.setBackgroundResource(R.color.transparent);
        }

        if (mMinimizedBackground != null && mRootView != null) {
            // Scale is how much larger than the final square the background starts. For a 1080 px
            // wide root and a 120 px minimized size, 2.5 × 9 = 22.5, truncated to 22, so it
            // shrinks from 22× to 1×.
            int scale = (int) (2.5 * ((float) mRootView.getWidth() / size));
            scale(
                    mMinimizedBackground,
                    scale,
                    1.0f,
                    duration,
                    new AnimationListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (mMinimizedBackground != null) {
                                mMinimizedBackground.clearAnimation();
                                // clearAnimation drops the filled-after transform, so visibility
                                // is set again to keep the background showing at its natural size.
                                ViewUtils.setVisibility(mMinimizedBackground, View.VISIBLE);
                            }
                        }
                    });
        }

        // Save state
        PrefUtils.saveTimeKeeperMinimized(true);

    }

    /**
     * Maximize view and save state
     */
    public void maximize() {

        // Update minimize state
        mMinimized = false;

        // Animation speed
        int duration = 600;

        // Show maximized views in child fragments
        Fragment fragment = getCurrentContentFragment();
        // Children are told first, with the full 600 ms duration; maximizing is always animated.
        if (fragment instanceof StopWatchFragment) {
            ((StopWatchFragment) fragment).maximize(duration);
        } else if (fragment instanceof TimerFragment) {
            ((TimerFragment) fragment).maximize(duration);
        }

        // Resize root view
        int width = isPortraitOrientation()
                ? (getActivity() != null ? Utils.getDisplayWidthInPixels(getActivity()) : 0)
                : Res.dimen(R.dimen.timekeeper_width);
        // In portrait the target width is the display width, or 0 without an activity; in
        // landscape it is the fixed panel width. The height is always the fixed panel height.
        int height = Res.dimen(R.dimen.timekeeper_height);

        if (isPortraitOrientation()) {
            int size = Res.dimen(R.dimen.item_size);

            if (mButtonContainer != null) {
                // The 400 ms delay plus a 200 ms run makes the buttons grow back as the 600 ms
                // panel resize ends.
                new ResizeWidthAnimation(mButtonContainer, size)
                        .delay(400)
                        .duration(duration / 3)
                        .start();
            }
        } else {
            int size = Res.dimen(R.dimen.item_size);

            if (mButtonContainer != null) {
                // Same timing as the portrait case, but on height, because the buttons are stacked
                // vertically in landscape.
                new ResizeHeightAnimation(mButtonContainer, size)
                        .delay(400)
                        .duration(duration / 3)
                        .start();
            }
        }


        if (getView() != null) {
            new ResizeSizeAnimation(getView(), height, width).duration(duration).start();
        }

        if (mMinimizedBackground != null && mRootView != null) {

            int minimizedSize = Res.dimen(R.dimen.timekeeper_minimized_size);

            // Uses the target width rather than the current root width, which is still the small
            // square here. For a 1080 px target and 120 px minimized size, the result is 22.
            int scale = (int) (2.5 * ((float) width / minimizedSize));

            // Scale the minimized background out
            scale(
                    mMinimizedBackground,
                    1.0f,
                    scale,
                    duration,
                    new AnimationListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (mMinimizedBackground != null) {
                                mMinimizedBackground.clearAnimation();
                                // Hidden only after the scale ends so the growing background stays
                                // visible during the transition; then the normal panel background
                                // returns without changing the root's padding.
                                mMinimizedBackground.setVisibility(View.GONE);
                            }

                            if (mRootView != null) {
                                ViewUtils.setBackgroundKeepPadding(mRootView,
                                                                   R.drawable.timekeeper_bg);
                            }
                        }
                    });
        }

        // Save state
        PrefUtils.saveTimeKeeperMinimized(false);

    }


    /**
     * Returns whichever child currently occupies the content container, or null before the first
     * transaction has run.
     */
    private Fragment getCurrentContentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.timekeeperFragmentContainer);
    }

    private void scale(View view,
            float fromScale,
            float toScale,
            int duration,
            AnimationListenerImpl listener) {
        // The scale pivots at 65% across the view, and at 40% down in portrait or 65% down in
        // landscape.
        float pivotY = isPortraitOrientation() ? 0.4f : 0.65f;
        ScaleAnimation scale = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                                                  ScaleAnimation.RELATIVE_TO_SELF, 0.65f, ScaleAnimation.RELATIVE_TO_SELF, pivotY);
        scale.setDuration(duration);
        // Fill-after keeps the final scale until the listener clears the animation.
        scale.setFillAfter(true);
        scale.setAnimationListener(listener);
        // Growing, as in maximize, accelerates; shrinking, as in minimize, decelerates.
        scale.setInterpolator(fromScale < toScale ? new AccelerateInterpolator()
                : new DecelerateInterpolator());

        view.startAnimation(scale);
    }
}
