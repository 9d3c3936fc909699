/*
 * Base for sign-up step fragments. Through the host SignUpStepsActivity it reaches the shared
 * SignUpData and advances steps. It runs onStepSelected only when a bus step-selected event names
 * this fragment's position.
 */
package com.pelnenix.android.easycoach.signup.ui;

import com.pelnenix.android.easycoach.activities.SignUpStepsActivity;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.signup.data.SignUpData;

import org.greenrobot.eventbus.Subscribe;

public abstract class SignUpStepFragment extends EasyCoachEventBusFragment {

    protected void nextStep() {
        ((SignUpStepsActivity) getActivity()).nextStep();
    }

    protected SignUpData getSignUpData() {
        // The cast requires the host activity to be a SignUpStepsActivity, or it throws
        // ClassCastException.
        return ((SignUpStepsActivity) getActivity()).getSignUpData();
    }

    /* EventBus callbacks */
    @Subscribe
    public void onEventMainThread(final BusEvents.BusEventSignUpStepSelected event) {
        // Every step fragment receives each event, so a fragment returning 2 reacts only when
        // event.step is 2.
        if (getStepPosition() == event.step)
            onStepSelected();
    }

    /* Step-specific hooks */
    protected abstract int getStepPosition();

    protected abstract void onStepSelected();
}
