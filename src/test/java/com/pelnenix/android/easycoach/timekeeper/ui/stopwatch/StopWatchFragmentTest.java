/*
 * A Robolectric test for the stopwatch of the time keeper panel. Because the timekeeper package is
 * instrumented, the stopwatch reads Robolectric's fake clock, so advancing the main looper moves
 * the displayed time exactly. The test opens the panel, where the stopwatch is shown first, then
 * checks start, lap, stop and reset, together with the recorded vibration lengths.
 */
package com.pelnenix.android.easycoach.timekeeper.ui.stopwatch;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stopwatch of the time keeper panel. Its clock is the test's: the package is instrumented. */
@Config(instrumentedPackages = "com.pelnenix.android.easycoach.timekeeper")
public class StopWatchFragmentTest extends AppTestCase {

    @Test
    public void stopwatchStartsLapsStopsAndResets() throws Exception {
        signUpClub("Juniors");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        EasyCoachMainActivity main = startNext();
        ShadowVibrator vibrator = shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE));
        // With a vibrator present, the app's vibrations are recorded; getMilliseconds reports the
        // length of the latest one.
        vibrator.setHasVibrator(true);
        main.findViewById(R.id.timekeeperMinimizedBackground).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView time = main.findViewById(R.id.stopwatchTime);
        TextView lap = main.findViewById(R.id.stopwatchLastLap);
        assertEquals("00:00.0", time.getText().toString());

        main.findViewById(R.id.stopwatchStartStopButton).performClick();
        // Start vibrates for 80 ms, while stop below vibrates for 35 ms.
        assertEquals(80, vibrator.getMilliseconds());
        // 2.5 seconds of fake time must show 00:02 and one tenths digit. A lap taken then must
        // read lap 1 with 2.50 appearing twice, each part separated by two tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:02\\.\\d"));
        main.findViewById(R.id.stopwatchLapResetButton).performClick();
        assertTrue(lap.getText().toString(), lap.getText().toString().matches("1\t\t.*2\\.50\t\t.*2\\.50"));

        main.findViewById(R.id.stopwatchStartStopButton).performClick();
        assertEquals(35, vibrator.getMilliseconds());
        // After stopping, three more seconds must leave the text unchanged.
        String stopped = time.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stopped, time.getText().toString());

        // Once stopped, the same lap button acts as reset: the time returns to zero and the lap
        // text is emptied.
        main.findViewById(R.id.stopwatchLapResetButton).performClick();
        assertEquals("00:00.0", time.getText().toString());
        assertEquals("", lap.getText().toString());
    }
}
