/*
 * Robolectric tests for the countdown timer of the time keeper panel, running on the fake clock
 * because the timekeeper package is instrumented. @Before collects every shadow media player the
 * app creates and registers a 5000 ms duration for the raw alarm resource so a player can be
 * prepared for it. It also enables the vibrator. @After clears default preferences so settings
 * written by one test do not reach the next. openTimer opens the panel and switches to the timer,
 * wheel sets one digit pager, and countDownThreeSeconds sets 00:03, starts the countdown and runs
 * four seconds of fake time.
 */
package com.pelnenix.android.easycoach.timekeeper.ui.timer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The countdown timer of the time keeper panel. Its clock is the test's: the package is instrumented. */
@Config(instrumentedPackages = "com.pelnenix.android.easycoach.timekeeper")
public class TimerFragmentTest extends AppTestCase {

    /**
     * Filled by the create listener, one entry for each MediaPlayer created during a test.
     */
    private final List<ShadowMediaPlayer> mPlayers = new ArrayList<>();
    private ShadowVibrator mVibrator;
    private EasyCoachMainActivity mMain;

    @Before
    public void hearAlarms() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mPlayers.add(shadow));
        // ShadowMediaPlayer needs media info registered for a data source before a player on it
        // can be prepared; here the source is the android.resource URI of the raw alarm, with 5000
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app().getPackageName() + "/"
                + R.raw.timer_alarm_5s), new ShadowMediaPlayer.MediaInfo(5000, 0));
        mVibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
        mVibrator.setHasVibrator(true);
    }

    @After
    public void restoreSettings() {
        // commit clears the preferences synchronously, including those written by
        // alarmVibrationAndFlickerFollowTheSettings.
        PrefUtils.getDefaultPreferences().edit().clear().commit();
    }

    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void openTimer() throws Exception {
        signUpClub("Juniors");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        mMain = startNext();
        mMain.findViewById(R.id.timekeeperMinimizedBackground).performClick();
        mMain.findViewById(R.id.timekeeperTimerButton).performClick();
        // Two seconds let the panel expand and the timer fragment show.
        wait(2000);
    }

    /** Turns a digit wheel down to the digit, as a swipe does. */
    private void wheel(int id, int digit) {
        ViewPager pager = mMain.findViewById(id);
        // Steps forward only, page by page, until a page title equals the digit; this requires a
        // page with that title at or after the current position.
        int position = pager.getCurrentItem();
        while (!pager.getAdapter().getPageTitle(position).toString().equals(String.valueOf(digit))) {
            position++;
        }
        pager.setCurrentItem(position);
    }

    private void countDownThreeSeconds() {
        wheel(R.id.timerMinutesFirst, 0);
        wheel(R.id.timerMinutesSecond, 0);
        wheel(R.id.timerSecondsFirst, 0);
        wheel(R.id.timerSecondsSecond, 3);
        mMain.findViewById(R.id.timerStartStopButton).performClick();
        // Four seconds is one more than the countdown, so the end-of-countdown effects have fired
        // before the asserts.
        wait(4000);
    }

    @Test
    public void countdownEndsWithAlarmAndFlickerThatResetStops() throws Exception {
        openTimer();
        countDownThreeSeconds();
        // The countdown end must vibrate for 80 ms and create exactly one player, for the alarm
        // resource on the alarm stream.
        assertEquals(80, mVibrator.getMilliseconds());
        assertEquals(1, mPlayers.size());
        assertEquals(R.raw.timer_alarm_5s, mPlayers.get(0).getSourceResId());
        assertEquals(AudioManager.STREAM_ALARM, mPlayers.get(0).getTheAudioStreamType());
        View flicker = mMain.findViewById(R.id.timerFlickerView);
        assertEquals(View.VISIBLE, flicker.getVisibility());

        mMain.findViewById(R.id.timerResetButton).performClick();
        // Reset vibrates for 35 ms and sets the flicker alpha to 0.
        assertEquals(35, mVibrator.getMilliseconds());
        assertEquals(0f, flicker.getAlpha(), 0f);
        // Reset goes back to the time last set.
        assertEquals("0", ((ViewPager) mMain.findViewById(R.id.timerMinutesSecond)).getAdapter()
                .getPageTitle(((ViewPager) mMain.findViewById(R.id.timerMinutesSecond)).getCurrentItem()));
        assertEquals("3", ((ViewPager) mMain.findViewById(R.id.timerSecondsSecond)).getAdapter()
                .getPageTitle(((ViewPager) mMain.findViewById(R.id.timerSecondsSecond)).getCurrentItem()));
    }

    @Test
    public void alarmVibrationAndFlickerFollowTheSettings() throws Exception {
        // With vibration, alarm and flicker turned off, the same countdown must record no
        // vibration, create no player and leave the flicker view gone.
        PrefUtils.getDefaultPreferences().edit().putBoolean("timekeeper_vibrate", false)
                .putBoolean("timer_alarm", false).putBoolean("timer_flicker", false).commit();
        openTimer();
        countDownThreeSeconds();
        assertEquals(0, mVibrator.getMilliseconds());
        assertTrue(mPlayers.isEmpty());
        assertEquals(View.GONE, mMain.findViewById(R.id.timerFlickerView).getVisibility());
        mMain.findViewById(R.id.timerResetButton).performClick();
    }
}
