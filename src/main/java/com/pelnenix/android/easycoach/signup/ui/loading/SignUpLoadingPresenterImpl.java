/*
 * Creates the club from the sign-up data and then starts downloading it. Without a network it only
 * shows a message and the retry button. Otherwise an AsyncTask calls the club service off the main
 * thread, saves the new club as the selected one and starts a forced download. The download's
 * FINISHED bus event, passed in through onClubDownloadEvent, tells the view to finish.
 * mSignUpTaskInProgress is true from onPreExecute until creation fails or the download finishes,
 * and it blocks retry during that time.
 */
package com.pelnenix.android.easycoach.signup.ui.loading;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

public class SignUpLoadingPresenterImpl implements SignUpLoadingPresenter {

    private final SignUpLoadingView mView;
    private final SignUpData mSignUpData;
    /**
     * Written from the task callbacks and the event handler, and read by retry. All of these are
     * expected on the main thread.
     */
    private boolean mSignUpTaskInProgress;

    public SignUpLoadingPresenterImpl(SignUpLoadingView view, SignUpData signUpData) {
        this.mView = view;
        this.mSignUpData = signUpData;
    }

    @Override
    public void startUpload() {
        // If the check fails, no task is started, so the in-progress flag stays false and retry
        // can call this again.
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new CreateClubTask(App.getContext(), mSignUpData));
        } else {
            mView.showNetworkUnavailableMessage();
            mView.showRetryButton(true);
        }
    }

    @Override
    public void onReadyToGetStarted() {
        mView.endSignUpStartApplication();
    }

    @Override
    public void onClubDownloadEvent(long clubId, ClubDownloadState downloadState) {
        // Other states are ignored and clubId is not compared, so a FINISHED event for any club
        // ends the step.
        if (downloadState == ClubDownloadState.FINISHED) {
            mView.finishSignUp();
            mSignUpTaskInProgress = false;
        }
    }

    @Override
    public void retry() {
        // A retry that arrives while a run is in progress is dropped, so two clubs are never
        // created by a double tap.
        if (!mSignUpTaskInProgress) {
            startUpload();
        }
    }

    private class CreateClubTask extends AsyncTask<Void, Void, Long> {
        private Context context;
        private SignUpData signUpData;

        public CreateClubTask(Context context, SignUpData signUpData) {
            this.context = context;
            this.signUpData = signUpData;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mSignUpTaskInProgress = true;

            mView.showProgress();
            mView.showRetryButton(false);
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Make club service call, which returns new club created.
            Club club = ClubService.createClub(context, signUpData);

            if (club == null) {
                LogUtils.onError(SignUpLoadingPresenterImpl.class, "Onboarding fatal: creating club failed");
                return 0L;
            } else {
                // The club is saved as the selected one before its id is returned, so it is
                // already stored when the download starts.
                PrefUtils.saveSelectedClub(club.getId());

                return club.getId();
            }
        }

        @Override
        protected void onPostExecute(Long clubId) {
            super.onPostExecute(clubId);

            // The Long is unboxed for the comparison. It is never null here, because
            // doInBackground returns either 0 or the club id.
            if (clubId == 0) {
                // Make sure to hide progress before showing the failure message
                mView.hideProgress();

                mView.showRetryButton(true);
                mView.showSignUpFailure();

                mSignUpTaskInProgress = false;
            } else {
                // Start the club download.
                ClubDownloadService.start(context, clubId, Constants.UPDATE_FORCE);
            }
        }
    }
}
