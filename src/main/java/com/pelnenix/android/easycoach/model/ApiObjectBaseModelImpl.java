/*
 * Debounces uploads of model changes to the sync service. A non-immediate request cancels any
 * pending start and schedules a new one 30 seconds later on a Handler created on first use. An
 * immediate request cancels any pending delayed start and starts syncing now. Subclasses supply
 * the action passed to the service through getSyncAction.
 */
package com.pelnenix.android.easycoach.model;

import android.os.Handler;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.services.SyncService;

public abstract class ApiObjectBaseModelImpl<T extends APIObject> implements ApiObjectBaseModel<T>  {

    private static final int UPLOAD_REQUEST_INTERVAL = 30000; // 30s
    private Handler mUploadHandler;

    @Override
    public void uploadChanges(boolean immediate) {
        if(immediate) {
            // Remove from handler and execute immediately.
            if(mUploadHandler != null) {
                // Cancelling first keeps a pending delayed start from launching a second sync
                // after this one.
                mUploadHandler.removeCallbacks(mUploadRunnable);
            }
            initSyncing();
        }
        else {
            // Execute after 30 seconds.
            if(mUploadHandler == null) {
                // new Handler() binds to the calling thread's Looper, so the first non-immediate
                // call must come from a thread that has one, typically the main thread.
                mUploadHandler = new Handler();
            }

            // Remove existing requests and post again.
            mUploadHandler.removeCallbacks(mUploadRunnable);
            // Each call pushes the start back by the full interval, so a burst of edits within 30
            // seconds of each other leads to a single sync 30 seconds after the last one.
            mUploadHandler.postDelayed(mUploadRunnable, UPLOAD_REQUEST_INTERVAL);
        }
    }

    private void initSyncing() {
        SyncService.start(App.getContext(), getSyncAction());
    }

    private final Runnable mUploadRunnable = new Runnable() {
        @Override
        public void run() {
            initSyncing();
        }
    };
}
