/*
 * Actions the login screen asks of its presenter, plus lifecycle calls forwarded from the
 * fragment.
 */
package com.pelnenix.android.easycoach.welcome.ui.login;

import android.content.Intent;

public interface LoginPresenter {
    void login(String email, String password);

    void loginGoogle();

    void forgotPassword();

    void openSignup();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroyView();
}
