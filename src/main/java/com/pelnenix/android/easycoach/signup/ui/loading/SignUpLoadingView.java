/*
 * Screen operations the loading presenter drives: messages, progress (from MvpProgressView), the
 * retry button, the finish animation and the app restart.
 */
package com.pelnenix.android.easycoach.signup.ui.loading;

import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

public interface SignUpLoadingView extends MvpProgressView {
    void showNetworkUnavailableMessage();
    void showSignUpFailure();
    void finishSignUp();
    void endSignUpStartApplication();

    void showRetryButton(boolean show);
}
