/*
 * Fragment built on the app's base fragment whose content view resource id is 0.
 */
package com.pelnenix.android.easycoach.calendar.ui.messaging;

import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;

/**
 * Messaging
 */
public class CalendarEntryMessagingFragment extends EasyCoachBaseFragment {
    @Override
    public int getContentView() {
        return 0;
    }
}
