/*
 * Display operations the login presenter calls on its screen.
 */
package com.pelnenix.android.easycoach.welcome.ui.login;

import android.content.Intent;

public interface LoginView {
    void showNetworkUnavailableDialog();

    void showProgress();

    void hideProgress();

    void showError(String msg);

    void startForgotPasswordIntent(Intent intent);

    void restartApp();
}
