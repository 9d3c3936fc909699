/*
 * Hosts the sign-up form and forwards its clicks to a RegisterPresenter, which calls back through
 * RegisterView to update the screen. The presenter is built in onViewCreated only when the host is
 * WelcomeActivity, after initViews has bound every view, so clicks before that or in another host
 * do nothing. Field rules are declared as annotations on the text views and checked by
 * FormValidator when the presenter asks for validateForm. Every view callback is skipped when
 * isAlive is false, so late presenter calls never touch a torn-down layout. Activity results and
 * view teardown are passed on to the presenter.
 */
package com.pelnenix.android.easycoach.welcome.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.ValidationUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;
import com.pelnenix.android.library.utils.NetworkUtils;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;
import eu.inmite.android.lib.validations.form.validators.ValidatorFactory;

/**
 * Register fragment.
 */
public class RegisterFragment extends EasyCoachBaseFragment implements RegisterView {

    /**
     * Stays null unless the host activity is WelcomeActivity; every handler and lifecycle forward
     * checks for null first.
     */
    private RegisterPresenter mPresenter;

    /**
     * Progress and content containers that showProgress and hideProgress cross-fade; any may be
     * null if the layout lacks the id.
     */
    protected View mProgressView;
    protected View mFieldsLayout;
    protected View mSecondaryButtonsLayout;
    protected View mSocialButtonsLayout;

    /**
     * FormValidator.validate reads these annotations from this fragment in validateForm; order
     * sets the check sequence, from first name (1) to password (4).
     */
    @NotEmpty(messageId = R.string.fragment_signup_form_invalid_first_name, order = 1)
    protected TextView mFirstNameView;

    @NotEmpty(messageId = R.string.fragment_signup_form_invalid_last_name, order = 2)
    protected TextView mLastNameView;

    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.fragment_signup_form_invalid_email, order = 3)
    protected TextView mEmailView;

    /**
     * Fewer than 8 characters fails validation with the password message.
     */
    @MinLength(value = 8, messageId = R.string.fragment_signup_form_invalid_password, order = 4)
    protected TextView mPasswordView;

    @Override
    public int getContentView() {
        return R.layout.fragment_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the ValidationUtils validator classes with the library factory in onCreate, so
        // they are in place before any view exists or validateForm can run.
        ValidatorFactory.registerValidatorClasses(ValidationUtils.NotEmptyTrimmedValidator.class, ValidationUtils.LengthTrimmedValidator.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the presenter exists, so presenter callbacks always find bound
        // fields.
        initViews(view);
        if (getActivity() instanceof WelcomeActivity) {
            WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();
            mPresenter = new RegisterPresenterImpl(welcomeActivity, welcomeActivity.getPresenter(), this);
        }
    }

    private void initViews(View view) {
        mFirstNameView = view.findViewById(R.id.registerFirstName);
        mLastNameView = view.findViewById(R.id.registerLastName);
        mEmailView = view.findViewById(R.id.registerEmail);
        mPasswordView = view.findViewById(R.id.registerPassword);
        mProgressView = view.findViewById(R.id.registerProgressView);
        mFieldsLayout = view.findViewById(R.id.registerFieldsContainer);
        mSecondaryButtonsLayout = view.findViewById(R.id.registerSecondaryButtonsLayout);
        mSocialButtonsLayout = view.findViewById(R.id.registerSocialButtonsLayout);

        // Gives the password field the same typeface as the email field.
        if (mPasswordView != null && mEmailView != null)
            mPasswordView.setTypeface(mEmailView.getTypeface());

        // Each button is optional; a missing id just leaves that action unwired.
        View registerGoogleButton = view.findViewById(R.id.registerGoogleButton);
        if (registerGoogleButton != null)
            registerGoogleButton.setOnClickListener(v -> handleGoogleClick());

        View registerSignUpButton = view.findViewById(R.id.registerSignUpButton);
        if (registerSignUpButton != null)
            registerSignUpButton.setOnClickListener(v -> handleSignUpClick());

        View alreadyHasAccountButton = view.findViewById(R.id.registerAlreadyHasAccount);
        if (alreadyHasAccountButton != null)
            alreadyHasAccountButton.setOnClickListener(v -> handleAlreadyHasAccountClick());

    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.REGISTER.toEvent();
    }


    public void handleGoogleClick() {
        if (mPresenter != null)
            mPresenter.registerWithGoogle();
    }

    public void handleSignUpClick() {
        // The click is ignored unless the presenter and all four fields exist; raw text is passed
        // and the presenter trims it.
        if (mPresenter != null && mFirstNameView != null && mLastNameView != null && mEmailView != null && mPasswordView != null)
            mPresenter.registerWithFields(
                    mFirstNameView.getText().toString(),
                    mLastNameView.getText().toString(),
                    mEmailView.getText().toString(),
                    mPasswordView.getText().toString());

    }

    public void handleAlreadyHasAccountClick() {
        if (mPresenter != null)
            mPresenter.showLoginView();
    }

    @Override
    public void initNames(String firstName, String lastName) {
        // Prefill from a received profile; null or empty names become "" so stale text is cleared.
        if (isAlive) {
            if (mFirstNameView != null) {
                mFirstNameView.setText(TextUtils.isEmpty(firstName) ? "" : firstName);
            }

            if (mLastNameView != null) {
                mLastNameView.setText(TextUtils.isEmpty(lastName) ? "" : lastName);
            }
        }
    }

    @Override
    public void initEmail(String email) {
        if (isAlive && mEmailView != null) {
            // Null or empty email is written as "", clearing the field.
            mEmailView.setText(TextUtils.isEmpty(email) ? "" : email);
        }
    }

    @Override
    public void showNetworkUnavailableDialog() {
        if (isAlive && getActivity() != null)
            NetworkUtils.showNoNetworkConnectionDialog(getActivity());
    }

    @Override
    public void showProgress() {
        // Fades the progress view in and the fields and secondary buttons to INVISIBLE, which
        // keeps their layout space; social buttons are left as they are.
        if (isAlive) {
            if (mProgressView != null)
                new AlphaVisibilityAnimation(mProgressView, 200, View.VISIBLE).start();

            if (mFieldsLayout != null)
                new AlphaVisibilityAnimation(mFieldsLayout, 200, View.INVISIBLE).start();

            if (mSecondaryButtonsLayout != null)
                new AlphaVisibilityAnimation(mSecondaryButtonsLayout, 200, View.INVISIBLE).start();
        }
    }

    @Override
    public void hideProgress() {
        if (isAlive) {
            // Progress ends GONE rather than INVISIBLE, while fields and secondary buttons fade
            // back to VISIBLE.
            if (mProgressView != null)
                new AlphaVisibilityAnimation(mProgressView, 200, View.GONE).start();

            if (mFieldsLayout != null)
                new AlphaVisibilityAnimation(mFieldsLayout, 200, View.VISIBLE).start();

            if (mSecondaryButtonsLayout != null)
                new AlphaVisibilityAnimation(mSecondaryButtonsLayout, 200, View.VISIBLE).start();
        }
    }

    @Override
    public void showError(String error) {
        if (isAlive && getActivity() != null)
            AlertDialogBuilder.newInstance(getActivity(), null, error, getResources().getString(R.string.close)).show();
    }

    @Override
    public void hideSocialButtons() {
        // INVISIBLE keeps the space, so the form below does not shift once a profile fills it.
        if (isAlive && mSocialButtonsLayout != null)
            mSocialButtonsLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean validateForm() {
        // Returns false when the fragment is not alive or has no base activity, so the presenter
        // skips registration; otherwise a failing field is reported through
        // SimpleErrorPopupCallback.
        if (isAlive && getBaseActivity() != null)
            return FormValidator.validate(this, new SimpleErrorPopupCallback(getBaseActivity(), true));
        else
            return false;
    }

    @Override
    public void restartApp() {
        // Restarts through the app object using the current activity; skipped once the fragment is
        // detached.
        if (isAlive && getActivity() != null)
            getApp().restart(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter release its RegisterHandler once the layout is gone.
        if (mPresenter != null)
            mPresenter.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterHandler gets activity results only through this forward.
        if (mPresenter != null)
            mPresenter.onActivityResult(requestCode, resultCode, data);

    }
}
