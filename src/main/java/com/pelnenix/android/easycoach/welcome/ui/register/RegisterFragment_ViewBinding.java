/*
 * Connects RegisterFragment to its layout. Four text inputs (first name, last name, email and
 * password), the progress view, the fields container, the social buttons layout and an optional
 * secondary buttons layout are stored in the fragment's fields. The Google, sign-up and
 * already-has-account clickables are wired to the fragment's handlers. The clickables are also
 * kept in fields so that unbind can detach their listeners, and unbind is valid only once.
 */
package com.pelnenix.android.easycoach.welcome.ui.register;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view2131296443;

  private View view2131296446;

  private View view2131296442;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException naming the quoted field when the id is missing,
    // or, for the typed lookups, when the view is not a TextView.
    target.mFirstNameView = Utils.findRequiredViewAsType(source, R.id.registerFirstName, "field 'mFirstNameView'", TextView.class);
    target.mLastNameView = Utils.findRequiredViewAsType(source, R.id.registerLastName, "field 'mLastNameView'", TextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.registerEmail, "field 'mEmailView'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.registerPassword, "field 'mPasswordView'", TextView.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.registerProgressView, "field 'mProgressView'");
    target.mFieldsLayout = Utils.findRequiredView(source, R.id.registerFieldsContainer, "field 'mFieldsLayout'");
    // Unlike the lookups around it, this uses plain findViewById, so the field becomes null
    // instead of throwing when the layout has no such view; code that reads it must allow for
    // null.
    target.mSecondaryButtonsLayout = source.findViewById(R.id.registerSecondaryButtonsLayout);
    target.mSocialButtonsLayout = Utils.findRequiredView(source, R.id.registerSocialButtonsLayout, "field 'mSocialButtonsLayout'");
    view = Utils.findRequiredView(source, R.id.registerGoogleButton, "method 'handleGoogleClick'");
    view2131296443 = view;
    // Debounced, so quick repeated taps call handleGoogleClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerSignUpButton, "method 'handleSignUpClick'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerAlreadyHasAccount, "method 'handleAlreadyHasAccountClick'");
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAlreadyHasAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Rejects a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstNameView = null;
    target.mLastNameView = null;
    target.mEmailView = null;
    target.mPasswordView = null;
    target.mProgressView = null;
    target.mFieldsLayout = null;
    target.mSecondaryButtonsLayout = null;
    target.mSocialButtonsLayout = null;

    // The constructor sets these fields on every successful bind, so they are non-null here;
    // clearing each listener drops the view's reference back to the fragment.
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
  }
}
