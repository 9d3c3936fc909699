/*
 * Actions the register screen hands to its presenter: user clicks, forwarded activity results and
 * view teardown.
 */
package com.pelnenix.android.easycoach.welcome.ui.register;

import android.content.Intent;

public interface RegisterPresenter {
    void registerWithGoogle();

    void registerWithFields(String firstName, String lastName, String email, String password);

    void showLoginView();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroyView();
}
