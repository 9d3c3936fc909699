package com.pelnenix.android.easycoach.settings.data;

/**
 * Simple enum representing current club download state
 */
public enum ClubDownloadState {

    /**
     * We have not received message from API that data downloading has started
     */
    QUEUED,

    /**
     * Club was queued and we have received message from API that data downloading has started.
     */
    STARTED,

    /**
     * Club was queued and we have received message from API that data downloading has finished.
     */
    FINISHED
}
