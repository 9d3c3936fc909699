/*
 * Settings switch row that replaces the platform switch with the app's own switch view from a
 * custom layout. On each bind, the custom switch is set to the stored checked state and wired so
 * that a user toggle stores the new value and reaches the registered change listener.
 */
package com.pelnenix.android.easycoach.settings.ui;

import android.content.Context;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.MySwitch;

public class MySwitchPreference extends SwitchPreference {

    private MySwitch mSwitch;
    /**
     * Keeps its own copy of the change listener because toggles of the custom switch are handled
     * here, and the listener is called directly.
     */
    private Preference.OnPreferenceChangeListener mOnPreferenceChangeListener;

    public MySwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwitchPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.settings_switch_view, parent, false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mSwitch = (MySwitch) view.findViewById(R.id.settingsSwitch);
        mSwitch.setTurnedOn(isChecked());
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the state from the custom switch rather than the callback argument and
                // stores it. Only then is the listener told, and its boolean result is not
                // checked.
                setChecked(mSwitch.isTurnedOn());
                if(mOnPreferenceChangeListener != null) {
                    mOnPreferenceChangeListener.onPreferenceChange(MySwitchPreference.this, mSwitch.isTurnedOn());
                }
            }
        });
    }

    @Override
    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener onPreferenceChangeListener) {
        super.setOnPreferenceChangeListener(onPreferenceChangeListener);
        mOnPreferenceChangeListener = onPreferenceChangeListener;
    }
}
