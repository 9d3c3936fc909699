/*
 * A Robolectric test for the time keeper panel docked in the main activity. The panel starts
 * minimized, and a click on its minimized background expands it with the stopwatch. The timer
 * button swaps in the timer, Minimize collapses the panel again, and Full screen starts
 * TimeKeeperFullScreenActivity, which the test builds from the captured intent. wait advances the
 * main looper's fake clock so that delayed steps finish, and PrefUtils' minimized flag is checked
 * after each change.
 */
package com.pelnenix.android.easycoach.timekeeper.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.activities.TimeKeeperFullScreenActivity;
import com.pelnenix.android.easycoach.timekeeper.ui.stopwatch.StopWatchFragment;
import com.pelnenix.android.easycoach.timekeeper.ui.timer.TimerFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time keeper panel docked in the main screen. */
public class TimeKeeperFragmentTest extends AppTestCase {

    private static void wait(int millis) {
        // Moves the main looper clock forward by millis and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void panelMaximisesMinimisesSwitchesAndOpensFullScreen() throws Exception {
        signUpClub("Juniors");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        EasyCoachMainActivity main = startNext();
        // One second lets the panel settle before its views are read.
        wait(1000);
        TimeKeeperFragment panel = (TimeKeeperFragment) main.getSupportFragmentManager().findFragmentById(R.id.timekeeper_container);
        View minimized = main.findViewById(R.id.timekeeperMinimizedBackground);
        assertEquals(View.VISIBLE, minimized.getVisibility());
        assertTrue(texts(minimized).contains("Time keeper"));

        minimized.performClick();
        // Two seconds cover the expand before the stored flag and the visibility are checked.
        wait(2000);
        assertFalse(PrefUtils.loadTimeKeeperMinimized());
        assertEquals(View.GONE, minimized.getVisibility());
        assertTrue(panel.getChildFragmentManager().findFragmentById(R.id.timekeeperFragmentContainer) instanceof StopWatchFragment);

        main.findViewById(R.id.timekeeperTimerButton).performClick();
        idle();
        assertTrue(panel.getChildFragmentManager().findFragmentById(R.id.timekeeperFragmentContainer) instanceof TimerFragment);
        // Once the timer is shown, the stopwatch button must be visible so the user can switch
        // back.
        assertEquals(View.VISIBLE, main.findViewById(R.id.timekeeperStopwatchButton).getVisibility());

        viewWithText(panel.requireView(), "Minimize").performClick();
        wait(1000);
        assertTrue(PrefUtils.loadTimeKeeperMinimized());
        assertEquals(View.VISIBLE, minimized.getVisibility());

        viewWithText(panel.requireView(), "Full screen").performClick();
        // getNextStartedActivity takes the intent recorded by the click; Robolectric does not
        // start that activity, so it is built from the intent.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(TimeKeeperFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        TimeKeeperFullScreenActivity full = Robolectric.buildActivity(TimeKeeperFullScreenActivity.class, intent).setup().get();
        idle();
        // The timer was the last one shown, and full screen is never minimised.
        assertTrue(full.findViewById(R.id.timerStartStopButton).isShown());
        full.findViewById(R.id.timekeeperToggleFullScreen).performClick();
        // The toggle in full screen must finish the activity.
        assertTrue(full.isFinishing());
    }
}
