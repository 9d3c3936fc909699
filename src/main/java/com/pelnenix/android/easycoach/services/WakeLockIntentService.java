/*
 * Base class for intent services that keep the CPU awake while they exist. A partial wake lock is
 * created and acquired in onCreate() and released in onDestroy(), so every intent handled in
 * between runs under it. Failures to obtain or hold the lock are logged rather than thrown, and
 * the service then runs without it.
 */
package com.pelnenix.android.easycoach.services;

import android.app.IntentService;
import android.os.PowerManager;

import com.pelnenix.android.library.utils.Logger;

/**
 * WakeLock-enabled IntentService.
 */
public abstract class WakeLockIntentService extends IntentService {
    private static final String TAG = WakeLockIntentService.class.getSimpleName();

    /**
     * Created lazily and reset to null after release, so the next acquire builds a fresh lock.
     */
    private PowerManager.WakeLock mWakeLock;

    public WakeLockIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        acquireWakeLock();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
    }

    private void acquireWakeLock() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager == null) {
                Logger.e(TAG, "powerManager is null.");
            } else {
                if (mWakeLock == null) {
                    // Every subclass tags its lock with this class's simple name.
                    mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                }
                // WakeLock is reference-counted by default, so this guard prevents a second
                // acquire that would need a matching second release.
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                    if (!mWakeLock.isHeld()) {
                        Logger.e(TAG, "Unable to hold wakeLock.");
                    }
                }
            }
        } catch (RuntimeException e) {
            // Catching here lets onCreate() complete even if the power service throws; the service
            // then runs without a held lock.
            Logger.e(TAG, "Caught unexpected exception", e);
        }
    }

    private void releaseWakeLock() {
        // Calling release() on a lock that was never created or is not held would throw, so both
        // conditions are checked first.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
