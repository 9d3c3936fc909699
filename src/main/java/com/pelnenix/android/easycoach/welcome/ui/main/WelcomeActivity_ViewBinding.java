/*
 * Binds WelcomeActivity's button container and its log-in and sign-up buttons, and routes each
 * button's click to the matching activity handler; unbind reverses this.
 */
package com.pelnenix.android.easycoach.welcome.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view2131296474;

  private View view2131296476;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content must already be set
   * when this runs or the required lookups throw.
   */
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.mButtonContainer = Utils.findRequiredView(source, R.id.welcomeInitialButtonsLayout, "field 'mButtonContainer'");
    view = Utils.findRequiredView(source, R.id.welcomeLogInButton, "method 'handleLogInClick'");
    view2131296474 = view;
    // Both click listeners debounce, so repeated quick taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLogInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.welcomeSignUpButton, "method 'handleSignUpClick'");
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSignUpClick();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonContainer = null;

    // Detaching the listeners before dropping the view fields releases the views' hold on the
    // activity.
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
