/*
 * Opens the support page from main's feedback menu and checks the URL it loads, its title, and how
 * the back key and the toolbar's up button behave. Further tests check the language part of that
 * URL and the identity main hands to the support chat SDK. One test changes the default locale,
 * which is put back after each test.
 */
package com.pelnenix.android.easycoach.activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback and support page; the support chat's identity. */
public class SupportActivityTest extends AppTestCase {

    /**
     * Captured once, when the class loads and before any test changes the default, so the After
     * method can restore it.
     */
    private static final Locale LOCALE = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(LOCALE);
    }

    private static String pageOpened() {
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
                new Intent(app(), SupportActivity.class)).setup().get();
        // The WebView shadow records the URL it was told to load, and only that URL is returned.
        return shadowOf((WebView) support.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void feedbackOpensTheSupportPageWhoseBackWalksItsHistory() throws Exception {
        signUpClub("Juniors");
        EasyCoachMainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.menu_feedback);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        idle();

        ShadowWebView web = shadowOf((WebView) support.findViewById(R.id.webview));
        assertEquals("https://www.coachapp.example/index.php?mode=contacts&locale=en&webview=1", web.getLastLoadedUrl());
        assertEquals("Send feedback", ((Toolbar) support.findViewById(R.id.mainToolbar)).getTitle().toString());
        // No page loads here, so the loading view stays.
        assertEquals(View.VISIBLE, support.findViewById(R.id.loadingView).getVisibility());

        // With history to go back to, back steps the WebView once and the screen stays open.
        web.setCanGoBack(true);
        support.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(support.isFinishing());
        web.setCanGoBack(false);
        Toolbar toolbar = support.findViewById(R.id.mainToolbar);
        // Clicks every ImageButton in the toolbar, its navigation button among them; with no
        // history left, the screen finishes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(support.isFinishing());
    }

    @Test
    public void pageFollowsTheLanguageOrFallsBackToEnglish() {
        Locale.setDefault(Locale.GERMAN);
        // The locale is read each time the page opens, so changing the default between calls
        // changes the URL.
        assertTrue(pageOpened().contains("locale=de&"));
        Locale.setDefault(Locale.FRENCH);
        assertTrue(pageOpened().contains("locale=en&"));
    }

    @Test
    public void mainRegistersTheUserWithTheSupportChat() throws Exception {
        signUpClub("Juniors");
        openMain();
        Registration registration = Intercom.client().getRegistration();
        // The chat's user id is the user's API id written in decimal.
        assertEquals(String.valueOf(PrefUtils.getUserApiId()), registration.getUserId());
        assertTrue(registration.getEmail(), registration.getEmail().matches("coach\\d+@club\\.test"));
        assertEquals("Carl Coach", registration.getUserAttributes().get("name"));
        assertEquals("Juniors", registration.getUserAttributes().get("Club Name"));
    }
}
