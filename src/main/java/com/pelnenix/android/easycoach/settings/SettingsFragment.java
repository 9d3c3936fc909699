/*
 * Builds the settings screen from the preferences XML resource, fills in the version row's
 * summary, and wires the timekeeper toggle. Each change to that toggle is posted as a
 * BusEventShowTimekeeper on the default EventBus and logged as a SHOW_STOPWATCH event; the
 * fragment keeps no state of its own.
 */
package com.pelnenix.android.easycoach.settings;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends PreferenceFragment {

    private static final String TAG = SettingsFragment.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initPreferences: findPreference only finds keys once the XML has been
        // added to the screen, so swapping the order would make the lookups return null and the
        // listener setup would fail.
        addPreferencesFromResource(R.xml.preferences);

        initPreferences();
    }

    /**
     * Initializes and configures UI elements on Preferences fragment.
     */
    private void initPreferences(){
        initVersionPreference();

        findPreference(getString(R.string.preference_key_show_timekeeper))
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        // Boolean.TRUE.equals turns a null or non-Boolean value into false instead
                        // of throwing, so the event and the log always carry a definite flag.
                        boolean showStopwatch = Boolean.TRUE.equals(newValue);
                        if (showStopwatch) {
                            EventBus.getDefault().post(new BusEvents.BusEventShowTimekeeper(true));

                        } else {
                            EventBus.getDefault().post(new BusEvents.BusEventShowTimekeeper(false));
                        }

                        /// LOG EVENT
                        LogUtils.onEvent(LogEvent.EventL.SHOW_STOPWATCH.toEvent()
                                .param("show", showStopwatch));

                        // Returning true lets the preference framework save the new checked state;
                        // returning false would reject the change.
                        return true;
                    }
                });

    }

    /**
     * Sets text of version preference.
     */
    private void initVersionPreference(){
        Preference versionPreference = findPreference(getString(R.string.preference_key_version));
        String applicationName = getString(R.string.application_name);
        String versionName = "v2.19.2";
        versionPreference.setSummary(applicationName + " " + versionName);
    }
}
