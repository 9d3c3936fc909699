/*
 * Hosts SettingsFragment inside this content fragment's layout, reports the settings page-load
 * event and gives the base class its layout and title. The inner fragment goes through the
 * activity's fragment manager, so it is added once the view exists and removed by hand when the
 * view is destroyed.
 */
package com.pelnenix.android.easycoach.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContentFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class SettingsFragmentContainer extends EasyCoachBaseContentFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // replace rather than add, so a recreated view never ends up with two settings fragments
        // stacked in the container.
        getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.settingsFragmentContainer, new SettingsFragment()).commit();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.APPLICATION_SETTINGS.toEvent();
    }

    @Override
    public void onDestroyView() {

        // Remove fragment
        Fragment fragment = getActivity().getFragmentManager()
                .findFragmentById(R.id.settingsFragmentContainer);

        if (null != fragment) {
            // commitAllowingStateLoss avoids the exception a plain commit throws when the activity
            // has already saved its state during teardown.
            getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        super.onDestroyView();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_settings_container;
    }

    @Override
    protected int getTitleRes() {
        return R.string.settings;
    }
}
