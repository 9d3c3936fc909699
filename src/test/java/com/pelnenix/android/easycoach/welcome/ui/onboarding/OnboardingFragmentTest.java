/*
 * Checks that the welcome screen's onboarding carousel fetches the public highlights once as it
 * opens and that its last page ends up showing those numbers, each followed by "+". The test's own
 * download gives the expected numbers and is counted first, so only the screen's request is
 * checked. The pager is then scrolled to its last page and the main looper's clock is moved on
 * before the counters are read through count().
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.api.services.PublicService;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.data.OnboardingNumbers;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The onboarding carousel on the welcome screen. */
public class OnboardingFragmentTest extends AppTestCase {

    @Test
    public void carouselEndsWithTheServerNumbers() throws Exception {
        // With the preferences deleted after the sign-up, the app is logged out again, so the
        // launcher opens the welcome screen below.
        signUpClub("Juniors");
        PrefUtils.deletePreferences();
        // This direct download is itself a highlights request, so the count is taken after it.
        OnboardingNumbers expected = PublicService.downloadHighlights(app());
        long asked = sServer.getRequests().stream().filter("GET public/highlights"::equals).count();

        Robolectric.buildActivity(LauncherActivity.class).setup();
        WelcomeActivity activity = startNext();
        // Opening the welcome screen adds exactly one highlights request.
        assertEquals(asked + 1, sServer.getRequests().stream().filter("GET public/highlights"::equals).count());
        ViewPager pager = activity.findViewById(R.id.onboardingViewPager);
        assertTrue(texts(pager).contains(activity.getString(R.string.fragment_onboarding_attendance_title)));

        // Pages 1 to 3 in turn, each scroll smooth and followed by an idle, reach the last page.
        for (int page = 1; page <= 3; page++) {
            pager.setCurrentItem(page, true);
            idle();
        }
        // Four seconds of main-looper time let time-driven updates of the counters run through
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(expected.getCoaches() + "+", count(activity, R.id.onboardingCoachesCount));
        assertEquals(expected.getAthletes() + "+", count(activity, R.id.onboardingAthletesCount));
        assertEquals(expected.getWorkouts() + "+", count(activity, R.id.onboardingWorkoutsCount));
    }

    /** The counter without its digit grouping, e.g. "1 453 +" gives "1453+". */
    private static String count(WelcomeActivity activity, int id) {
        // Every character other than a digit or "+" is dropped, so "12,000+" gives "12000+"; a
        // minus sign or a decimal point would be dropped too.
        return ((TextView) activity.findViewById(id)).getText().toString().replaceAll("[^0-9+]", "");
    }
}
