package com.pelnenix.android.easycoach.activities;

import android.app.Activity;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class LauncherActivityTest extends AppTestCase {

    @Test
    public void freshInstallLandsOnWelcome() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity next = startNext();
        assertTrue(next instanceof WelcomeActivity);
        System.out.println(texts(next.getWindow().getDecorView()));
    }
}
