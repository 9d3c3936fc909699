/*
 * Screen operations the presenter drives: prefilling fields, progress, errors and dialogs, hiding
 * social buttons, form validation and app restart.
 */
package com.pelnenix.android.easycoach.welcome.ui.register;

public interface RegisterView {
    void initNames(String firstName, String lastName);

    void initEmail(String email);

    void showNetworkUnavailableDialog();

    void showProgress();

    void hideProgress();

    void showError(String error);

    void hideSocialButtons();

    boolean validateForm();

    void restartApp();
}
