/*
 * Hosts the welcome screen: an onboarding carousel in a fragment container plus a block of log-in
 * and sign-up buttons. A button click goes to the WelcomePresenter, which calls back openLoginView
 * or openRegisterView on this activity. Those push a LoginFragment or RegisterFragment onto the
 * back stack under the name "welcome". The back stack entry count then decides whether the button
 * block is shown, and back or up presses pop entries to return to the onboarding carousel.
 */
package com.pelnenix.android.easycoach.welcome.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.welcome.ui.login.LoginFragment;
import com.pelnenix.android.easycoach.welcome.ui.onboarding.OnboardingFragment;
import com.pelnenix.android.easycoach.welcome.ui.register.RegisterFragment;

/**
 * Welcome view with the main menu
 */
public class WelcomeActivity extends EasyCoachBaseActivity implements WelcomeView, FragmentManager.OnBackStackChangedListener,
        EasyCoachBaseActivity.OnBackPressedListener
{
    // Views
    protected View mButtonContainer;
    protected Button mLoginButton;
    protected Button mSignUpButton;

    // Member variables
    private WelcomePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Use light status bar icons on the dark status bar
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(false);
        mButtonContainer = findViewById(R.id.welcomeInitialButtonsLayout);
        mLoginButton = findViewById(R.id.welcomeLogInButton);
        mSignUpButton = findViewById(R.id.welcomeSignUpButton);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.blue_grey_dark));

        // The layout lookups can return null, so each listener is attached only when its button
        // was found.
        if (mLoginButton != null)
        {
            mLoginButton.setOnClickListener(view -> handleLogInClick());
        }
        if (mSignUpButton != null)
        {
            mSignUpButton.setOnClickListener(view -> handleSignUpClick());
        }

        // The presenter keeps this activity as its WelcomeView, so the click handlers reach
        // openLoginView or openRegisterView through it.
        mPresenter = new WelcomePresenterImpl(this);

        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // After recreation the fragment manager restores the back stack without firing
        // onBackStackChanged, so the button block is synced once by hand; otherwise the buttons
        // could stay visible over a restored login or register fragment.
        if (savedInstanceState != null)
        {
            handleBackStackChanged();
        }

        // Only on first creation; on recreation the fragment manager restores the existing
        // fragments, so replacing here again would discard them.
        if (savedInstanceState == null)
        {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.welcomeFragmentContainer, new OnboardingFragment());
            trans.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to login or register fragments; the onboarding fragment never receives
        // them from here.
        if (getSupportFragmentManager().getFragments() != null)
        {
            for (Fragment fragment : getSupportFragmentManager().getFragments())
            {
                if (fragment != null && (fragment instanceof LoginFragment || fragment instanceof RegisterFragment))
                {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public LogEvent logPageLoad()
    {
        return LogEvent.PageLoad.WELCOME.toEvent();
    }

    @Override
    public void openLoginView()
    {
        replaceFragment(new LoginFragment());
    }

    @Override
    public void openRegisterView()
    {
        replaceFragment(new RegisterFragment());
    }

    @Override
    public int getContentView()
    {
        return R.layout.activity_welcome;
    }

    /**
     * Handles the case of the log in button click
     */
    public void handleLogInClick()
    {
        if (mPresenter != null)
        {
            mPresenter.showLoginView();
        }
    }

    /**
     * Handles the case of the sign up button click
     */
    public void handleSignUpClick()
    {
        if (mPresenter != null)
        {
            mPresenter.showRegisterView();
        }
    }

    /**
     * @return presenter
     */
    public WelcomePresenter getPresenter()
    {
        return mPresenter;
    }

    /**
     * Replaces the current fragment with the specified one.
     *
     * @param fragment to show
     */
    private void replaceFragment(Fragment fragment)
    {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();

        // Only the first fragment pushed over onboarding in portrait slides in from the bottom; a
        // later push, or any push in landscape, fades instead.
        if (isPortraitOrientation() && fm.getBackStackEntryCount() == 0)
        {
            trans.setCustomAnimations(R.anim.enter_from_bottom_fast, R.anim.exit_to_bottom_fast, R.anim.enter_from_bottom_fast, R.anim.exit_to_bottom_fast);
        }
        else
        {
            trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        // Every entry gets the same name "welcome", which lets onBackPressedConsumed pop them all
        // in one call.
        trans.replace(R.id.welcomeFragmentContainer, fragment)
                .addToBackStack("welcome")
                .commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The back listener is registered only between onResume and onPause, so it is added and
        // removed as a pair and never held while paused.
        addOnBackPressedListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        removeOnBackPressedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The base class gets the first chance at the item; home is handled here only if it
        // declines.
        if (super.onOptionsItemSelected(item))
        {
            return true;
        }

        // Up pops a single entry, unlike the back press, which pops every "welcome" entry at once.
        if (item.getItemId() == android.R.id.home)
        {
            getSupportFragmentManager().popBackStack();
            return true;
        }

        return false;
    }

    @Override
    public void onBackStackChanged()
    {
        handleBackStackChanged();
    }

    private void handleBackStackChanged()
    {
        if (mButtonContainer != null)
        {
            // Example: onboarding alone gives a count of 0 and the buttons show; after opening
            // login the count is 1 and they are hidden.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            {
                mButtonContainer.setVisibility(View.VISIBLE);
            }
            else
            {
                mButtonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressedConsumed()
    {
        // With nothing stacked the press is not consumed here, so onboarding does not handle back
        // itself.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            return false;
        }

        // With POP_BACK_STACK_INCLUSIVE every consecutive entry named "welcome" is popped; since
        // all entries share that name, one back press returns straight to onboarding even after
        // login then register were opened.
        getSupportFragmentManager().popBackStack("welcome", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }
}
