/*
 * Shows TimeKeeperFragment in full-screen mode as the whole window content, with status bar icons
 * set for a dark background. Closing the activity plays a custom exit animation.
 */
package com.pelnenix.android.easycoach.activities;

import android.os.Bundle;

import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.timekeeper.ui.TimeKeeperFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class TimeKeeperFullScreenActivity extends EasyCoachBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        wic.setAppearanceLightStatusBars(false);

        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores it, and replacing it again would swap the restored one for a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, TimeKeeperFragment.newInstance(true))
                    .commit();
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.TIMEKEEPER_FULLSCREEN.toEvent();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses no animation (0) for the screen coming back and timer_exit_full_screen for this
        // one; calling it right after finish overrides the default transition.
        overridePendingTransition(0, R.anim.timer_exit_full_screen);
    }

    @Override
    public int getContentView() {
        // No layout resource is returned, because the fragment goes straight into
        // android.R.id.content.
        return 0;
    }
}
