/*
 * Lists the calls the loading step makes on its presenter: start club creation, finish on request,
 * handle club download events, and retry.
 */
package com.pelnenix.android.easycoach.signup.ui.loading;

import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;

public interface SignUpLoadingPresenter {
    void startUpload();

    void onReadyToGetStarted();

    void onClubDownloadEvent(long clubId, ClubDownloadState downloadState);

    void retry();
}
