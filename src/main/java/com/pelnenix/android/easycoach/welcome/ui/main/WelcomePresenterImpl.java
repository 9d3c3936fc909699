/*
 * Forwards each of the two welcome button actions straight to the WelcomeView passed in, keeping
 * no other state.
 */
package com.pelnenix.android.easycoach.welcome.ui.main;

public class WelcomePresenterImpl implements WelcomePresenter
{
    private WelcomeView mView;

    public WelcomePresenterImpl(WelcomeView view)
    {
        mView = view;
    }

    @Override
    public void showLoginView()
    {
        mView.openLoginView();
    }

    @Override
    public void showRegisterView()
    {
        mView.openRegisterView();
    }
}
