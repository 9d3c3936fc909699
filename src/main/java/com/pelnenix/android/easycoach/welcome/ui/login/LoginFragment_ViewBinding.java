/*
 * Connects LoginFragment to its inflated layout. The constructor looks up the progress view, the
 * fields container and the email and password text views in the given root, and stores them in the
 * fragment's fields. It then wires four clickable views to the fragment's login, Google login,
 * forgot-password and no-account handlers. Each clickable view is kept in its own field so that
 * unbind can later detach its listener, and unbind succeeds only once.
 */
package com.pelnenix.android.easycoach.welcome.ui.login;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131296465;

  private View view2131296466;

  private View view2131296453;

  private View view2131296467;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field when the id is
    // absent, so a layout missing one of these views fails here rather than at first use.
    target.mProgressView = Utils.findRequiredView(source, R.id.loginProgressView, "field 'mProgressView'");
    target.mFieldsLayout = Utils.findRequiredView(source, R.id.loginFieldsContainer, "field 'mFieldsLayout'");
    // The typed variant also throws when the found view is not a TextView.
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.loginEmailEditText, "field 'mEmailView'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.loginPasswordEditText, "field 'mPasswordView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loginLogInButton, "method 'handleLoginClick'");
    view2131296465 = view;
    // The debouncing listener lets clicks in very quick succession reach the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginLogInGoogleButton, "method 'handleLoginGoogleClick'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLoginGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginForgotPassword, "method 'handleForgotPasswordClick'");
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginNoAccount, "method 'handleLoginNoAccountClick'");
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLoginNoAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind fails this check because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mFieldsLayout = null;
    target.mEmailView = null;
    target.mPasswordView = null;

    // Clearing the listeners drops the views' references to the fragment, which the anonymous
    // listeners capture.
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
  }
}
