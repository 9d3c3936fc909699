/*
 * Runs a countdown timer whose MM:SS display is four vertical view pagers, one per digit, each
 * backed by a very long adapter whose page titles cycle through the digits. The user sets a time
 * by scrolling the pagers. Start reads the digits back from the current pages and starts the
 * shared Timer. A Handler-posted runnable then rereads the time left and moves each pager once per
 * second. At zero the fragment flickers a view, plays an alarm, posts a bus event and schedules a
 * stop of those alerts 30 seconds later; resume and pause start and stop ticking, and minimize
 * swaps the pagers for a text view.
 */
package com.pelnenix.android.easycoach.timekeeper.ui.timer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.timekeeper.data.Timer;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.VerticalViewPager;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class TimerFragment extends EasyCoachBaseFragment {

    private static final String TAG = "TimerFragment";
    private static final String BUTTON_TAG_START = "start";
    private static final String BUTTON_TAG_STOP = "stop";

    /**
     * Page count of every digit adapter. Pagers start at its midpoint, 45000, which divides by
     * both 10 and 6, so each pager first shows 0.
     */
    private static final int INFINITE_PAGES_COUNT = 90000;
    /**
     * Milliseconds that the flicker and alarm may run after the timer finishes before
     * mTimerFinishAlert stops them.
     */
    private static final int TIMER_FINISH_ALERT_DURATION = 30000;

    protected View mButtonContainer;
    protected View mTimeContainer;
    protected View mTimeContainerTopShadow;
    protected View mTimeContainerBottomShadow;
    protected ImageButton mStartStopButton;
    protected ImageButton mResetButton;
    protected TextView mMinimizedTimeView;

    protected VerticalViewPager mMinutesFirst;
    protected VerticalViewPager mMinutesSecond;
    protected VerticalViewPager mSecondsFirst;
    protected VerticalViewPager mSecondsSecond;

    protected View mRootView;

    private Vibrator mVibrator;
    private Timer mTimer;
    /**
     * While true, updateTimer leaves the pagers alone and updates only the text view, so maximize
     * must force a refresh.
     */
    private boolean mMinimized;
    private boolean mFullScreen;
    /**
     * Created lazily in startRunnable. handleTimerFinished and stopTimerFinishNotifications only
     * use it after that, because mTimerFinishAlert is set only on the finish path reached from
     * mRunnable.
     */
    private Handler mHandler;
    private SparseArray<VerticalViewPager> mViewPagers;
    private MediaPlayer mMediaPlayer;
    private FlickerAnimator mFlickerAnimator;
    private Runnable mTimerFinishAlert;

    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.75f;

    public static Fragment newInstance(Bundle bundle) {
        Fragment fragment = new TimerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        // mFullScreen is set here and read later by initViewPager and the adapter to choose
        // margins, layouts and the page transformer, so it must be set before the view is built.
        mFullScreen = getArguments() != null && getArguments().getBoolean("full_screen");
        return mFullScreen ? R.layout.fragment_timer_full_screen : R.layout.fragment_timer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mButtonContainer = view.findViewById(R.id.timerButtonContainer);
        mTimeContainer = view.findViewById(R.id.timerTimeContainer);
        mTimeContainerTopShadow = view.findViewById(R.id.timerTimeContainerTopShadow);
        mTimeContainerBottomShadow = view.findViewById(R.id.timerTimeContainerBottomShadow);
        mStartStopButton = view.findViewById(R.id.timerStartStopButton);
        mMinimizedTimeView = view.findViewById(R.id.timerMinimizedTimeView);
        mResetButton = view.findViewById(R.id.timerResetButton);
        mRootView = view.findViewById(R.id.timerFlickerView);
        initViews();

        mStartStopButton.setOnClickListener(v -> handleStartStopClick());
        mResetButton.setOnClickListener(v -> handleResetClick());

        PrefUtils.saveLastTimeKeeperFragment(false);

        mVibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        mTimer = Timer.getInstance();
        // Pagers keyed by view id; every digit lookup below goes through this map rather than the
        // fields.
        mViewPagers = new SparseArray<>(4);
        mMinutesFirst = view.findViewById(R.id.timerMinutesFirst);
        mMinutesSecond = view.findViewById(R.id.timerMinutesSecond);
        mSecondsFirst = view.findViewById(R.id.timerSecondsFirst);
        mSecondsSecond = view.findViewById(R.id.timerSecondsSecond);
        initViewPager(R.id.timerMinutesFirst);
        initViewPager(R.id.timerMinutesSecond);
        initViewPager(R.id.timerSecondsFirst);
        initViewPager(R.id.timerSecondsSecond);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the button and pager state from the saved timer state each time the fragment
        // starts, then redraws the digits.
        loadInitialState();
    }

    private void initViews() {
    }

    /**
     * Reached only from mRunnable once time left hits zero, after the tick loop has been stopped.
     */
    private void handleTimerFinished() {
        startFlicker();
        playAlarm();

        // One Runnable instance is kept so stopTimerFinishNotifications can remove the exact
        // callback scheduled below.
        if (mTimerFinishAlert == null) {
            mTimerFinishAlert = this::stopTimerFinishNotifications;
        }
        EventBus.getDefault().post(new BusEvents.BusEventTimerFinished());
        mHandler.postDelayed(mTimerFinishAlert, TIMER_FINISH_ALERT_DURATION);
    }

    private void loadInitialState() {
        // State 1 means running, so the digits are locked and the button shows stop. States 0 and
        // 2 both unlock the digits and show start.
        switch (Timer.loadState()) {
            case 1:
                // running
                enableViewPagers(false);
                startButtonToStopButton();
                break;
            case 0:
                enableViewPagers(true);
                stopButtonToStartButton();
                break;
            case 2:
                enableViewPagers(true);
                stopButtonToStartButton();
                break;
        }
        updateTimer();
    }

    public void handleStartStopClick() {
        // The button's tag, set by changeButton, decides the action. The analytics event is logged
        // first, so it records the time left before the action changes it.
        if (BUTTON_TAG_START.equals(mStartStopButton.getTag())) {
            logAnalyticsEvent(LogEvent.EventL.TIMER_START);
            startButtonToStopButton();
            handleStartClick();
        } else if (BUTTON_TAG_STOP.equals(mStartStopButton.getTag())) {
            logAnalyticsEvent(LogEvent.EventL.TIMER_STOP);
            stopButtonToStartButton();
            handleStopClick();
        }
    }

    public void handleResetClick() {
        logAnalyticsEvent(LogEvent.EventL.TIMER_RESET);
        resetTimer();
    }

    /**
     * Used both by the reset button and by stop on a finished timer, so it also ends any flicker
     * or alarm still going.
     */
    private void resetTimer() {
        stopButtonToStartButton();
        stopRunnable();
        mTimer.reset();
        vibrate(35);
        updateTimer();
        enableViewPagers(true);
        stopTimerFinishNotifications();
    }

    private void logAnalyticsEvent(LogEvent.EventL event) {
        if (mTimer != null) {
            // Skipped when no Timer has been obtained yet.
            LogUtils.onEvent(new LogEvent(event).param("time", Utils.getMMSS(mTimer.getTimeLeftSeconds())));
        }
    }

    private void handleStartClick() {
        // The chosen time comes from the digits currently shown, not from the Timer.
        mTimer.start(getCurrentMinutes(), getCurrentSeconds());
        vibrate(80);
        startRunnable();
        enableViewPagers(false);
    }

    private void handleStopClick() {
        // A finished timer has nothing to pause, so stop acts as reset instead.
        if (mTimer.getTimeLeftMillis() == 0) {
            resetTimer();
        } else {
            mTimer.stop();
            vibrate(35);
            stopRunnable();
            enableViewPagers(true);
        }
    }

    private void startRunnable() {
        // Ticks only when the saved state is running and time remains, so resuming a paused or
        // finished timer posts nothing.
        if (Timer.loadState() == 1 && mTimer.getTimeLeftMillis() != 0) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.post(mRunnable);
        }
    }

    private void stopRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private void vibrate(int millis) {
        // Vibrates only when the setting is on and the device has vibration hardware.
        if (PrefUtils.loadTimeKeeperVibrates()) {
            if (mVibrator != null) {
                if (mVibrator.hasVibrator()) {
                    mVibrator.vibrate(millis);
                }
            }
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Delay to the next whole second of time left. For example, 12,340 ms left gives 340
            // ms, so the next tick lands at 12,000 ms; an exact multiple of 1000 waits a full
            // second.
            long millis = mTimer.getTimeLeftMillis() % 1000;
            millis = millis != 0 ? millis : 1000;
            // The next tick is posted before the zero check, so stopRunnable below must remove it
            // once time runs out.
            mHandler.postDelayed(this, millis);
            updateTimer();
            if (mTimer.getTimeLeftMillis() == 0) {
                stopRunnable();
                handleTimerFinished();
            }
        }
    };

    private void updateTimer(boolean force) {
        int secondsLeft = mTimer.getTimeLeftSeconds();
        Logger.v(TAG, "Time left: " + Utils.getMMSS(secondsLeft));

        if (!mMinimized) {
            // Splits total seconds into digits: 754 s gives minutes 12 (digits 1 and 2) and
            // seconds 34 (digits 3 and 4).
            int seconds = secondsLeft % 60;
            int secondsFirstDigit = seconds / 10;
            int secondsSecondDigit = seconds % 10;
            int minutes = secondsLeft / 60;
            int minutesFirstDigit = minutes / 10;
            int minutesSecondDigit = minutes % 10;
            setPagerPosition(R.id.timerMinutesFirst, minutesFirstDigit, force);
            setPagerPosition(R.id.timerMinutesSecond, minutesSecondDigit, force);
            setPagerPosition(R.id.timerSecondsFirst, secondsFirstDigit, force);
            setPagerPosition(R.id.timerSecondsSecond, secondsSecondDigit, force);
        }
        if (mMinimizedTimeView != null) {
            mMinimizedTimeView.setText(Utils.getMMSS(secondsLeft));
        }
    }

    private void updateTimer() {
        updateTimer(false);
    }

    private void setPagerPosition(int viewId, int digit, boolean force) {
        int currentPosition = mViewPagers.get(viewId).getCurrentItem();
        VerticalViewPager pager = mViewPagers.get(viewId);
        TimerNumberAdapter adapter = (TimerNumberAdapter) pager.getAdapter();
        int base = adapter.getBase();
        // Titles count down as positions rise, so digit d sits where position % base equals (base
        // - d) % base. For example, base 10 at 45003 (showing 7) with digit 6 gives 45004. A 0
        // already on a block boundary stays put; otherwise 0 maps to the next boundary, so 1
        // (45009) to 0 (45010) to 9 (45011) keeps scrolling forward.
        int newPosition = (currentPosition % base == 0 && digit == 0) ? currentPosition :
                currentPosition / base * base + base - digit;
        // force reissues setCurrentItem even when the position is unchanged, which maximize uses.
        if (currentPosition != newPosition || force) {
            mViewPagers.get(viewId).setCurrentItem(newPosition, true);
        }
    }

    private void startButtonToStopButton() {
        changeButton(mStartStopButton, BUTTON_TAG_STOP, R.color.button_timekeeper_red, R.drawable.ic_timekeeper_stop_dark);
    }

    private void stopButtonToStartButton() {
        changeButton(mStartStopButton, BUTTON_TAG_START, R.color.button_timekeeper_green, R.drawable.ic_timekeeper_start_dark);
    }

    private void changeButton(ImageButton button, String tag, int colorRes, int drawableRes) {
        button.setTag(tag);
        button.setImageResource(drawableRes);
    }

    private void initViewPager(int viewId) {
        VerticalViewPager pager = requireView().findViewById(viewId);
        pager.setAdapter(new TimerNumberAdapter(requireContext(),
                viewId == R.id.timerSecondsFirst));
        pager.setOffscreenPageLimit(1);
        // A negative margin makes neighbouring pages overlap the current one, so the digits above
        // and below stay partly visible. An offscreen limit of 1 keeps one page built on each
        // side.
        pager.setPageMargin(-getResources().getDimensionPixelOffset(mFullScreen ? R.dimen.timer_viewpager_margin_fullscreen :
                R.dimen.timer_viewpager_margin));
        int starPosition = INFINITE_PAGES_COUNT / 2;
        pager.setCurrentItem(starPosition);
        if (!mFullScreen) {
            // The scale and fade on neighbouring digits apply only to the normal layout.
            pager.setPageTransformer(true, mPageTransformer);
        }
        mViewPagers.put(viewId, pager);
    }

    /**
     * Pages more than one step away are hidden. Within one step, a page shrinks toward 75% size
     * and fades toward 75% alpha as it leaves the centre, and is shifted vertically back toward
     * the middle.
     */
    private ViewPager.PageTransformer mPageTransformer = (page, position) -> {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) {
            page.setAlpha(0f);
        } else if (position <= 1) {
            // For example, position 0.1 gives scale 0.9 and alpha 0.75 + (0.15 / 0.25) * 0.25 =
            // 0.9. From 0.25 outward, both stay at 0.75.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
            float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                page.setTranslationY(verticalMargin - horizontalMargin / 2);
            } else {
                page.setTranslationY(-verticalMargin + horizontalMargin / 2);
            }

            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);

            page.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else {
            // position > 1
            page.setAlpha(0);
        }
    };

    /**
     * Reads the titles of the two current minute pages, so "2" and "5" give 25. Each parse passes
     * 0 as its fallback.
     */
    private int getCurrentMinutes() {
        return Utils.parseInt(mViewPagers.get(R.id.timerMinutesSecond).getAdapter().getPageTitle(mViewPagers.get(R.id.timerMinutesSecond).getCurrentItem()).toString(), 0)
                + 10 * Utils.parseInt(mViewPagers.get(R.id.timerMinutesFirst).getAdapter().getPageTitle(mViewPagers.get(R.id.timerMinutesFirst).getCurrentItem()).toString(), 0);
    }

    private int getCurrentSeconds() {
        return Utils.parseInt(mViewPagers.get(R.id.timerSecondsSecond).getAdapter().getPageTitle(mViewPagers.get(R.id.timerSecondsSecond).getCurrentItem()).toString(), 0)
                + 10 * Utils.parseInt(mViewPagers.get(R.id.timerSecondsFirst).getAdapter().getPageTitle(mViewPagers.get(R.id.timerSecondsFirst).getCurrentItem()).toString(), 0);
    }

    /**
     * Locks or unlocks scrolling on all four pagers together.
     */
    private void enableViewPagers(boolean enable) {
        for (int i = 0; i < mViewPagers.size(); i++) {
            mViewPagers.get(mViewPagers.keyAt(i)).setPagingEnabled(enable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes ticking when the fragment returns; onPause removes the pending tick so nothing
        // runs while paused.
        startRunnable();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRunnable();
    }

    public void maximize(int duration) {
        mMinimized = false;
        new AlphaVisibilityAnimation(mTimeContainer, duration, View.VISIBLE).start();
        new AlphaVisibilityAnimation(mMinimizedTimeView, duration, View.GONE).start();
        // Buttons and shadows reappear only after the fade, and only while isAlive is set.
        mTimeContainer.postDelayed(() -> {
            if (isAlive) {
                ViewUtils.setVisibility(View.VISIBLE, mButtonContainer, mTimeContainerTopShadow, mTimeContainerBottomShadow);
            }
        }, duration);
        // The pagers were not moved while minimized, so a forced update 600 ms after the fade puts
        // each one on its current digit.
        mTimeContainer.postDelayed(() -> {
            if (isAlive) {
                updateTimer(true);
            }
        }, duration + 600);
    }

    public void minimize(int duration) {
        mMinimized = true;
        new AlphaVisibilityAnimation(mTimeContainer, duration, View.GONE).start();
        new AlphaVisibilityAnimation(mMinimizedTimeView, duration, View.VISIBLE).start();
        // Unlike in maximize, buttons and shadows are hidden at once rather than after the fade.
        ViewUtils.setVisibility(View.GONE, mButtonContainer, mTimeContainerTopShadow, mTimeContainerBottomShadow);
    }

    /**
     * Serves a fixed, very long run of pages whose titles descend from 0 through BASE-1 and wrap,
     * so scrolling can keep going in one direction.
     */
    private class TimerNumberAdapter extends PagerAdapter {

        private LayoutInflater mLayoutInflater;
        private int BASE = 10;

        private TimerNumberAdapter(Context context, boolean isSecondsFirst) {
            if (isSecondsFirst) {
                BASE = 6;
            }
            mLayoutInflater = LayoutInflater.from(context);
        }

        private int getBase() {
            return BASE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView itemView = (TextView) mLayoutInflater.inflate(mFullScreen ? R.layout.fragment_timer_number_full_screen :
                    R.layout.fragment_timer_number, container, false);
            itemView.setText(getPageTitle(position));
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With BASE 10, position 45000 gives "0", 45001 gives "9" and 45009 gives "1".
            return String.valueOf((BASE - position % BASE) % BASE);
        }

        @Override
        public int getCount() {
            return INFINITE_PAGES_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated TextViews themselves, as returned by instantiateItem.
            return view == object;
        }
    }

    private void startFlicker() {
        if (!PrefUtils.loadTimerFlicker()) {
            return;
        }
        if (mFlickerAnimator == null) {
            View flickerView = requireView().findViewById(R.id.timerFlickerView);
            mFlickerAnimator = new FlickerAnimator(flickerView);
        }
        mFlickerAnimator.start();
    }

    private void playAlarm() {
        if (!PrefUtils.loadTimerAlarm()) {
            return;
        }
        // Returns early when the alarm setting is off; otherwise a new player is created for each
        // finish and played on the alarm audio stream.
        mMediaPlayer = MediaPlayer.create(requireContext(), R.raw.timer_alarm_5s);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        // A player that finishes releases itself here. stopTimerFinishNotifications stops one
        // that is still playing and releases any other.
        mMediaPlayer.setOnCompletionListener(mp -> {
            mMediaPlayer.release();
            mMediaPlayer = null;
        });
        mMediaPlayer.start();
    }

    private void stopTimerFinishNotifications() {
        // Cancels the pending 30-second stop when this is called early, for example by reset or
        // onStop.
        if (mTimerFinishAlert != null) {
            mHandler.removeCallbacks(mTimerFinishAlert);
        }
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (IllegalArgumentException e) {
            mMediaPlayer = null;
        }
        // Cancelling leaves the flicker view fully transparent.
        if (mFlickerAnimator != null) {
            mFlickerAnimator.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the alarm and flicker at once rather than after 30 seconds.
        stopTimerFinishNotifications();
    }

    private class FlickerAnimator {

        private View mView;
        private ValueAnimator animator;

        public FlickerAnimator(View view) {
            mView = view;
            // Fades alpha from 0 to 1 over 500 ms, then back, repeating until cancelled.
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1f);
            animator.setDuration(500);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new AccelerateInterpolator(2));
            // The view stays VISIBLE throughout; cancel hides it through alpha instead.
            view.setVisibility(View.VISIBLE);
        }

        public void start() {
            animator.start();
        }

        public void cancel() {
            // end() stops the repeating animation on an end value, so alpha is set to 0 afterwards
            // to hide the view.
            animator.end();
            mView.setAlpha(0.0f);
        }
    }
}
