/*
 * Robolectric tests for two tutorials. The first builds NotPremiumTutorialActivity from its
 * newInstance intent for a signed-up club. It checks that the login step and the primary button's
 * VIEW intent both point to the club's subscriptions page, and that the secondary button finishes
 * the activity. The second registers and logs in without a club, follows the launcher to
 * SignUpStepsActivity and then to ExistingClubTutorialActivity. It checks the mail intent from the
 * primary button, and checks that the secondary button logs the user out, clears members and leads
 * to WelcomeActivity.
 */
package com.pelnenix.android.easycoach.tutorial.ui;

import android.content.Intent;
import android.os.Looper;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.activities.SignUpStepsActivity;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.tutorial.ui.existingclub.ExistingClubTutorialActivity;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The not-premium tutorial and its upgrade link; the existing-club tutorial. */
public class TutorialActivityTest extends AppTestCase {

    @Test
    public void notPremiumVisitPageOpensTheClubsSubscriptionsInABrowser() {
        Club club = signUpClub("Juniors");
        NotPremiumTutorialActivity tutorial = Robolectric.buildActivity(NotPremiumTutorialActivity.class,
                NotPremiumTutorialActivity.newInstance(app())).setup().get();
        // The page path uses the profile api id from ClubDAO.loadProfileApiId.
        String page = "/manager/club/" + new ClubDAO().loadProfileApiId(club.getId()) + "/settings/#/subscriptions";
        // the first step names the page to log in at
        List<String> steps = texts(tutorial.findViewById(R.id.tutorialItemContainer));
        // Only the scheme prefix and the page suffix are checked, not the host.
        assertTrue(steps.toString(), steps.get(1).startsWith("Log in at https://") && steps.get(1).endsWith(page));
        tutorial.findViewById(R.id.tutorialPrimaryButton).performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith(page));
        idle();
        tutorial.findViewById(R.id.tutorialSecondaryButton).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void existingClubTutorialMailsTheManagerAndLogsOut() throws Exception {
        registerAndLogIn();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        SignUpStepsActivity wizard = startNext();
        // Three seconds of looper time let delayed work in the wizard run before the button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        wizard.findViewById(R.id.signupGroupExistingClubButton).performClick();
        ExistingClubTutorialActivity tutorial = startNext();
        assertTrue(texts(tutorial.getWindow().getDecorView()).contains("Your club already uses the app"));

        tutorial.findViewById(R.id.tutorialPrimaryButton).performClick();
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does, so the
        // inner intent is the one checked.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Please add me to our club", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // (?s) lets . match line breaks, so the pattern spans the whole body: the user's e-mail
        // address, then the article reference, then the user's name, in that order.
        assertTrue(body, body.matches("(?s).*My e-mail address is coach\\d+@club\\.test\\..*articles/207333515.*Carl Coach"));

        tutorial.findViewById(R.id.tutorialSecondaryButton).performClick();
        idle();
        // Logout must clear the logged-in flag, reset the user api id to 0 and empty the stored
        // members.
        assertFalse(PrefUtils.isUserLoggedIn());
        assertEquals(0, PrefUtils.getUserApiId());
        assertTrue(new MemberDAO().loadAPIObjectsMap().isEmpty());
        // The first activity started after logout is skipped; the next one must be
        // WelcomeActivity.
        startNext();
        assertEquals(WelcomeActivity.class, startNext().getClass());
    }
}
