/*
 * Login screen fragment that turns user input into presenter calls and carries out the presenter's
 * display requests. It finds its views, wires the buttons and the password field's done key to
 * handlers, and creates a LoginPresenterImpl only when it is hosted by WelcomeActivity. Display
 * callbacks check isAlive first, so late results from the presenter are ignored once the fragment
 * is gone. View teardown and activity results are passed on to the presenter, which passes them to
 * its login handler.
 */
package com.pelnenix.android.easycoach.welcome.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;
import com.pelnenix.android.library.utils.NetworkUtils;

public class LoginFragment extends EasyCoachBaseFragment implements
        LoginView,
        TextView.OnEditorActionListener {

    protected View mProgressView;
    protected View mFieldsLayout;
    protected Button mLoginButton;
    protected Button mLoginGoogleButton;
    protected TextView mEmailView;
    protected TextView mPasswordView;
    protected TextView mForgotPasswordLink;
    protected TextView mNoAccountLink;

    /**
     * Stays null when the host is not WelcomeActivity, and then every click handler does nothing.
     */
    private LoginPresenter mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        if (getActivity() instanceof WelcomeActivity) {
            WelcomeActivity activity = (WelcomeActivity) getActivity();
            // The presenter needs the host's WelcomePresenter so that the sign-up link can switch
            // the welcome screen to registration.
            mPresenter = new LoginPresenterImpl(activity, activity.getPresenter(), this);
        }
    }

    private void initViews(View view) {
        mProgressView = view.findViewById(R.id.loginProgressView);
        mFieldsLayout = view.findViewById(R.id.loginFieldsContainer);
        mEmailView = (TextView) view.findViewById(R.id.loginEmailEditText);
        mPasswordView = (TextView) view.findViewById(R.id.loginPasswordEditText);
        mLoginButton = (Button) view.findViewById(R.id.loginLogInButton);
        mLoginGoogleButton = (Button) view.findViewById(R.id.loginLogInGoogleButton);
        mForgotPasswordLink = (TextView) view.findViewById(R.id.loginForgotPassword);
        mNoAccountLink = (TextView) view.findViewById(R.id.loginNoAccount);

        if (mPasswordView != null && mEmailView != null) {
            // Copies the email field's typeface so both fields show in the same font, and lets the
            // done key on the keyboard submit the form.
            mPasswordView.setTypeface(mEmailView.getTypeface());
            mPasswordView.setOnEditorActionListener(this);
        }

        if (mLoginButton != null) {
            mLoginButton.setOnClickListener(view1 -> handleLoginClick());
        }
        if (mLoginGoogleButton != null) {
            mLoginGoogleButton.setOnClickListener(view1 -> handleLoginGoogleClick());
        }
        if (mForgotPasswordLink != null) {
            mForgotPasswordLink.setOnClickListener(view1 -> handleForgotPasswordClick());
        }
        if (mNoAccountLink != null) {
            mNoAccountLink.setOnClickListener(view1 -> handleLoginNoAccountClick());
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.LOGIN.toEvent();
    }

    /**
     * Passes the raw text to the presenter, which checks it and shows an error when either field
     * is blank.
     */
    public void handleLoginClick() {
        if (mPresenter != null && mEmailView != null && mPasswordView != null) {
            mPresenter.login(mEmailView.getText().toString(), mPasswordView.getText().toString());
        }
    }

    public void handleLoginGoogleClick() {
        if (mPresenter != null) {
            mPresenter.loginGoogle();
        }
    }

    public void handleForgotPasswordClick() {
        if (mPresenter != null) {
            mPresenter.forgotPassword();
        }
    }

    public void handleLoginNoAccountClick() {
        if (mPresenter != null) {
            mPresenter.openSignup();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (textView == null) {
            return false;
        }
        // Only the done action of the password field starts a login. Returning true consumes the
        // event; any other field or action returns false so the default handling runs.
        if (textView.getId() == R.id.loginPasswordEditText && id == EditorInfo.IME_ACTION_DONE) {
            handleLoginClick();
            return true;
        }
        return false;
    }

    @Override
    public void showNetworkUnavailableDialog() {
        if (!isAlive || getActivity() == null) {
            return;
        }
        NetworkUtils.showNoNetworkConnectionDialog(getActivity());
    }

    @Override
    public void showProgress() {
        if (!isAlive) {
            return;
        }
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        if (mFieldsLayout != null) {
            // Fades the fields out over 200 ms to invisible rather than gone, so the layout keeps
            // their space while the spinner shows.
            new AlphaVisibilityAnimation(mFieldsLayout, 200, View.INVISIBLE).start();
        }
    }

    @Override
    public void hideProgress() {
        if (!isAlive) {
            return;
        }
        if (mProgressView != null) {
            // Reverses showProgress: the spinner is removed from layout and the fields fade back
            // in over 200 ms.
            mProgressView.setVisibility(View.GONE);
        }
        if (mFieldsLayout != null) {
            new AlphaVisibilityAnimation(mFieldsLayout, 200, View.VISIBLE).start();
        }
    }

    @Override
    public void showError(String message) {
        if (!isAlive || getActivity() == null) {
            return;
        }
        // Shows the message in a dialog with no title and a single close button.
        AlertDialogBuilder.newInstance(
                getActivity(),
                null,
                message,
                getResources().getString(R.string.close))
                .show();

        if (mPasswordView != null) {
            // Clears the password after each error so the user must type it again.
            mPasswordView.setText("");
        }
    }

    @Override
    public void startForgotPasswordIntent(Intent intent) {
        // A null intent is ignored rather than started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void restartApp() {
        // Hands the restart to the application object and skipped once the fragment is no longer
        // alive.
        if (isAlive) {
            getApp().restart(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter release its login handler together with this view.
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results of activities started during login to the presenter.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_login;
    }
}
