package com.pelnenix.android.easycoach.welcome.ui.main;

/**
 * Used by the {@link WelcomeActivity} to carry out actions.
 */
public interface WelcomePresenter
{
    /**
     * Handles the action of clicking the log in button
     */
    void showLoginView();

    /**
     * Handles the action of clicking the sign up button
     */
    void showRegisterView();
}
