/*
 * Robolectric tests for the settings screen, which is opened from the main activity's overflow
 * menu. The @Before method signs up a club and runs the launcher. It then takes the next started
 * activity as the main screen and clicks the settings menu item, leaving mMain and mSettings set
 * for every helper. preference, tap and toggleSwitch look up preferences by the string resource
 * holding their key, then click list rows or switch views. stored and the getString reads check
 * what reached default shared preferences, and panelShown checks the effect on the main activity's
 * fragments.
 */
package com.pelnenix.android.easycoach.settings;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.activities.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home overflow "Settings" opens the application settings. */
public class SettingsFragmentTest extends AppTestCase {

    private EasyCoachMainActivity mMain;
    private SettingsFragment mSettings;

    @Before
    public void openSettings() throws Exception {
        signUpClub("Juniors");
        // setup() takes the launcher through create, start and resume, so it starts its next
        // activity, which startNext then returns.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        mMain = startNext();
        shadowOf(mMain).clickMenuItem(R.id.menu_settings);
        // The menu click's fragment transaction must run before the container is looked up, or
        // findFragmentById would see the old fragment.
        idle();
        // The container fragment lives in the support fragment manager, while the SettingsFragment
        // inside it is found through the framework fragment manager on the next line.
        assertTrue(mMain.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingsFragmentContainer);
        mSettings = (SettingsFragment) mMain.getFragmentManager().findFragmentById(R.id.settingsFragmentContainer);
        idle();
    }

    /**
     * key is a string resource id; findPreference needs the key string itself, so it is resolved
     * through the activity first.
     */
    private Preference preference(int key) {
        return mSettings.findPreference(mMain.getString(key));
    }

    /** Taps the row of a preference in the settings list. */
    private void tap(int key) {
        ListView list = mSettings.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by identity, because the adapter's items are the Preference objects
            // themselves; every matching row is clicked, and an unknown key clicks nothing. The
            // position is passed as both position and row id, with no row view.
            if (list.getAdapter().getItem(i) == preference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        // Lets the click's list dialog appear before callers read
        // ShadowAlertDialog.getLatestAlertDialog().
        idle();
    }

    private void toggleSwitch(int key) {
        ListView list = mSettings.getView().findViewById(android.R.id.list);
        // Builds the preference's row view with the list as parent and clicks its settingsSwitch
        // child, so the switch's own click handling runs rather than a row click.
        preference(key).getView(null, list).findViewById(R.id.settingsSwitch).performClick();
        idle();
    }

    private static boolean stored(String key) {
        // false is the default when nothing is stored, so a missing value reads the same as a
        // switch turned off.
        return PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(key, false);
    }

    private boolean panelShown() {
        return mMain.getSupportFragmentManager().findFragmentById(R.id.timekeeper_container) != null;
    }

    @Test
    public void showTimekeeperSwitchRemovesAndAddsThePanel() {
        assertEquals("Easy Coach v2.19.2", preference(R.string.preference_key_version).getSummary().toString());
        assertTrue(panelShown());

        // The panel starts shown; the first toggle must store false and remove the panel, and the
        // second toggle must store true and add it back.
        toggleSwitch(R.string.preference_key_show_timekeeper);
        assertFalse(stored("show_timekeeper"));
        assertFalse(panelShown());

        toggleSwitch(R.string.preference_key_show_timekeeper);
        assertTrue(stored("show_timekeeper"));
        assertTrue(panelShown());
    }

    @Test
    public void unitsDateAndTimeFormatsArePickedFromTheirLists() {
        tap(R.string.preference_key_units_format);
        // clickOnItem picks by index in the dialog opened by tap: index 1 of units gives the entry
        // "Miles" stored as "mi", index 3 of dates "yyyy-mm-dd", and index 1 of times "12H", as
        // the asserts below expect.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        tap(R.string.preference_key_date_format);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        tap(R.string.preference_key_time_format);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Lets the last choice be handled before the stored values are read.
        idle();

        assertEquals("Miles", ((ListPreference) preference(R.string.preference_key_units_format)).getEntry());
        assertEquals("mi", PreferenceManager.getDefaultSharedPreferences(app()).getString("units_format", null));
        assertEquals("yyyy-mm-dd", PreferenceManager.getDefaultSharedPreferences(app()).getString("date_format", null));
        assertEquals("12H", PreferenceManager.getDefaultSharedPreferences(app()).getString("time_format", null));
    }
}
