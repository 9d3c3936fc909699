/*
 * Fragment base that keeps itself registered with the default EventBus from view creation until
 * onPause, and again after each resume, unless shouldRegisterForEvents returns false. Both helpers
 * check the current registration first, so the calls from onViewCreated and onResume register only
 * once. The base class's onDestroyView unregisters anything still registered.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;

public abstract class EasyCoachEventBusFragment extends EasyCoachBaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerSafe();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerSafe();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterSafe();
    }

    private void registerSafe() {
        if (!shouldRegisterForEvents()) return;
        if (!bus().isRegistered(this)) {
            bus().register(this);
        }
    }
    private void unregisterSafe() {
        if (bus().isRegistered(this)) {
            bus().unregister(this);
        }
    }

    /**
     * Override to skip registering this fragment on the EventBus
     * @return true by default
     */
    public boolean shouldRegisterForEvents() {
        return true;
    }
}
