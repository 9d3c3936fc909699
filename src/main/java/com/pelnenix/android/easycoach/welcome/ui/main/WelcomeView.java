package com.pelnenix.android.easycoach.welcome.ui.main;

/**
 * View for {@link WelcomeActivity}. Used by the presenter to update the UI.
 */
public interface WelcomeView
{
    /**
     * Opens the log in view
     */
    void openLoginView();

    /**
     * Opens the register view
     */
    void openRegisterView();
}
