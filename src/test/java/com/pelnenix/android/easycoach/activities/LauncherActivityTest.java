/*
 * Sets up one stored state, runs the launcher, and checks which screen it opens next. The four
 * states are: nothing stored, a coach with a selected club, a coach whose club exists but whose
 * selection is cleared, and a logged-in user with no club.
 */
package com.pelnenix.android.easycoach.activities;

import android.app.Activity;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Each start routes the user to the first screen that fits. */
public class LauncherActivityTest extends AppTestCase {

    /**
     * Runs the launcher through setup and returns only the class of the activity it starts next,
     * so each test compares classes rather than instances.
     */
    private static Class<? extends Activity> launch() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext().getClass();
    }

    @Test
    public void freshInstallLandsOnWelcome() throws Exception {
        assertEquals(WelcomeActivity.class, launch());
    }

    @Test
    public void coachOfTheSelectedClubLandsOnMain() throws Exception {
        signUpClub("Juniors");
        assertEquals(EasyCoachMainActivity.class, launch());
    }

    @Test
    public void loggedInWithClubsButNoneSelectedLandsOnClubs() throws Exception {
        signUpClub("Juniors");
        // Clearing the stored selection to 0 while the club row stays in the database is what
        // sends the launcher to the clubs screen.
        PrefUtils.saveSelectedClub(0);
        assertEquals(ClubManagementActivity.class, launch());
    }

    @Test
    public void loggedInWithoutClubLandsOnWizard() throws Exception {
        registerAndLogIn();
        assertEquals(SignUpStepsActivity.class, launch());
    }
}
