/*
 * Dialog base that registers with the default EventBus once its view exists, unregisters in each
 * onPause and registers again in onResume, so it gets events until each pause and again after each
 * resume.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class EasyCoachEventBusDialogFragment extends EasyCoachBaseDialogFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!bus().isRegistered(this)) {
            bus().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        bus().unregister(this);
    }

}
