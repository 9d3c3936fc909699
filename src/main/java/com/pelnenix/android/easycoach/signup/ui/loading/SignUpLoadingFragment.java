/*
 * Runs the last sign-up step. When the step is selected it asks the presenter to create the club,
 * and it shows progress, the retry button or a failure toast as the presenter directs. When the
 * club download finishes, it fades out the title and info text and fades in the logo, then
 * restarts the app on a tap anywhere or after 1500 ms, whichever comes first. mReadyToGetStarted
 * is shared by the tap handler and the delayed runnable, so the app is started only once. The
 * presenter is built in onViewCreated, so step selection and bus events rely on the view having
 * been created first.
 */
package com.pelnenix.android.easycoach.signup.ui.loading;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.signup.ui.SignUpStepFragment;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;
import com.pelnenix.android.library.animations.AnimatorListenerImpl;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.ProgressView;

import org.greenrobot.eventbus.Subscribe;

public class SignUpLoadingFragment extends SignUpStepFragment implements SignUpLoadingView {

    protected TextView mTitleView;
    protected TextView mLoadingInfo;
    protected View mLogoView;
    protected ProgressView mProgressView;
    protected Button mRetryButton;
    protected View mRootView;

    /**
     * Null until onViewCreated runs; every presenter call below depends on it.
     */
    private SignUpLoadingPresenter mPresenter;

    /**
     * Delay after the logo is shown before the application is started automatically.
     */
    public static final int SHOW_LOGO_AFTER_LOADING_DURATION = 1500;

    /**
     * Set once the logo is shown; allows starting the application from {@link #handleGetStartedClick()}
     * or after the delay started in {@link #finishSignUp()}.
     */
    private boolean mReadyToGetStarted;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = view.findViewById(R.id.signupLoadingTitle);
        mLoadingInfo = view.findViewById(R.id.signupLoadingInfo);
        mLogoView = view.findViewById(R.id.signupLoadingLogo);
        mRetryButton = view.findViewById(R.id.signupLoadingRetryButton);
        mProgressView = view.findViewById(R.id.signupLoadingProgressView);
        mRootView = view.findViewById(R.id.signupLoadingRootView);

        // The root view takes taps for the whole screen, but handleGetStartedClick does nothing
        // until the logo has been shown.
        mRetryButton.setOnClickListener(view1 -> handleRetryButton());
        mRootView.setOnClickListener(view1 -> handleGetStartedClick());

        mPresenter = new SignUpLoadingPresenterImpl(this, getSignUpData());
    }

    @Override
    public void showNetworkUnavailableMessage() {
        // Guarded by isAlive because requireContext throws when the fragment is not attached.
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(requireContext());
        }
    }

    @Override
    public void finishSignUp() {
        if (!isAlive) {
            return;
        }

        // Posted to the UI thread because this is reached from the bus subscriber, which by
        // default runs on the posting thread.
        requireActivity().runOnUiThread(() -> {
            mProgressView.hide();

            // Hide title
            AlphaVisibilityAnimation visibilityAnimation = new AlphaVisibilityAnimation(mTitleView, 300, View.GONE);
            visibilityAnimation.start();

            // Animate progress info text + club logo. Club logo will be presented;
            // then user needs to press anywhere to continue to Easycoach.
            mLoadingInfo.animate()
                    .alpha(0.f)
                    .setDuration(300L)
                    .setListener(new AnimatorListenerImpl() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The info text is removed from layout only after its fade ends, so
                            // the logo takes its place without overlap.
                            mLoadingInfo.setVisibility(View.GONE);
                            mLogoView.setVisibility(View.VISIBLE);
                            mLogoView.animate().alpha(1.f).setDuration(300L).start();

                            // The flag is set before the delayed start is scheduled, and both
                            // paths clear it. If the user taps at 800 ms, the app starts then and
                            // the runnable at 1500 ms finds false and does nothing.
                            mReadyToGetStarted = true;
                            mLogoView.postDelayed(() -> {
                                if (mReadyToGetStarted) {
                                    mPresenter.onReadyToGetStarted();

                                    mReadyToGetStarted = false;
                                }
                            }, SHOW_LOGO_AFTER_LOADING_DURATION);
                        }
                    }).start();
        });
    }

    @Override
    public void showSignUpFailure() {
        if (isAlive) {
            Toaster.showShort(requireContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void endSignUpStartApplication() {
        if (isAlive) {
            getApp().restart(requireActivity());
        }
    }

    @Override
    public void showRetryButton(boolean show) {
        // Has no isAlive guard. The presenter calls it when the network is missing, when the task
        // starts (hide) and when club creation fails (show).
        ViewUtils.setVisibility(mRetryButton, show);
    }

    @Override
    public void showProgress() {
        if (isAlive) {
            // Called from the task's onPreExecute, which already runs on the UI thread, so no
            // posting is needed.
            mProgressView.show();
        }
    }

    @Override
    public void hideProgress() {
        if (isAlive) {
            // Posted to the UI thread like finishSignUp, so it can be called from any thread.
            requireActivity().runOnUiThread(() -> mProgressView.hide());
        }
    }

    @Override
    protected int getStepPosition() {
        // This is position 3 in the sign-up step sequence.
        return 3;
    }

    @Override
    protected void onStepSelected() {
        if (isAlive) {
            // Every selection of the step calls startUpload directly, without the in-progress
            // check that retry applies.
            mPresenter.startUpload();
        }
    }

    void handleGetStartedClick() {
        if (mReadyToGetStarted) {
            mPresenter.onReadyToGetStarted();

            mReadyToGetStarted = false;
        }
    }

    void handleRetryButton() {
        // The presenter ignores this while a create-and-download run is still in progress.
        mPresenter.retry();
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubDownload event) {
        // The presenter acts only on the FINISHED state, whatever the club id.
        mPresenter.onClubDownloadEvent(event.clubId, event.downloadState);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_signup_loading;
    }
}
