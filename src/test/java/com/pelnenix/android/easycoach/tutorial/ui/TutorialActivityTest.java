package com.pelnenix.android.easycoach.tutorial.ui;

import android.content.Intent;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J83: the not-premium tutorial and its upgrade link. */
public class TutorialActivityTest extends AppTestCase {

    @Test
    public void notPremiumVisitPageOpensTheClubsSubscriptionsInABrowser() {
        Club club = signUpClub("Juniors");
        NotPremiumTutorialActivity tutorial = Robolectric.buildActivity(NotPremiumTutorialActivity.class,
                NotPremiumTutorialActivity.newInstance(app())).setup().get();
        assertTrue(texts(tutorial.findViewById(R.id.tutorialItemContainer)).size() >= 3);
        tutorial.findViewById(R.id.tutorialPrimaryButton).performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith(
                "/manager/club/" + new ClubDAO().loadProfileApiId(club.getId()) + "/settings/#/subscriptions"));
        idle();
        tutorial.findViewById(R.id.tutorialSecondaryButton).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
