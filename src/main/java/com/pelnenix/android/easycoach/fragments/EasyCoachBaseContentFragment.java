/*
 * Base for content fragments shown under the main activity's own toolbar. On creation and on view
 * creation it hands off to a static helper that sets the toolbar title from getTitleRes. The
 * helper takes any EasyCoachBaseFragment, so fragments outside this hierarchy can call it too.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;

public abstract class EasyCoachBaseContentFragment extends EasyCoachEventBusFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EasyCoachBaseContentFragmentDelegate.onCreate(savedInstanceState, this, getTitleRes());
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EasyCoachBaseContentFragmentDelegate.onViewCreated(view, savedInstanceState, this, getTitleRes());
    }

    @Override public boolean shouldRegisterForEvents() {
        return false;
    }

    @StringRes
    protected abstract int getTitleRes();

    public static class EasyCoachBaseContentFragmentDelegate {

        /**
         * Sets the title only on first creation. The cast requires the host to be
         * EasyCoachMainActivity.
         */
        public static void onCreate(@Nullable Bundle savedInstanceState, EasyCoachBaseFragment fragment, @StringRes int title) {
            if (savedInstanceState == null) {
                EasyCoachMainActivity activity = (EasyCoachMainActivity) fragment.getBaseActivity();
                activity.getToolbar().setTitle(title);
            }
        }

        /**
         * Runs on every view creation, including after recreation. Each time it re-attaches the
         * main toolbar as the action bar, sets the title and enables up navigation.
         */
        public static void onViewCreated(View view, @Nullable Bundle savedInstanceState, EasyCoachBaseFragment fragment, @StringRes int title) {
            EasyCoachMainActivity activity = (EasyCoachMainActivity) fragment.getBaseActivity();
            activity.setSupportActionBar(activity.getToolbar());
            activity.getToolbar().setTitle(title);
            activity.showUpNavigation(true);
        }
    }
}
