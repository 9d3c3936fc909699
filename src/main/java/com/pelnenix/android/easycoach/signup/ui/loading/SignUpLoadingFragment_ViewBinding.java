/*
 * Binds the sign-up loading fragment's views into its fields when built from a root view, and
 * routes clicks on the retry button and on the root view to handleRetryButton and
 * handleGetStartedClick. Every lookup is required, so a layout missing any of these ids makes the
 * constructor throw. Both clickable views are kept here so that unbind, which may run only once,
 * can detach their listeners after nulling the fragment fields.
 */
package com.pelnenix.android.easycoach.signup.ui.loading;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ProgressView;

public class SignUpLoadingFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null here means the bindings are already cleared.
   */
  private SignUpLoadingFragment target;

  private View view2131296671;

  private View view2131296726;

  public SignUpLoadingFragment_ViewBinding(final SignUpLoadingFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.signupLoadingTitle, "field 'mTitleView'", TextView.class);
    target.mLoadingInfo = Utils.findRequiredViewAsType(source, R.id.signupLoadingInfo, "field 'mLoadingInfo'", TextView.class);
    target.mLogoView = Utils.findRequiredView(source, R.id.signupLoadingLogo, "field 'mLogoView'");
    // One lookup serves both the field and the click handler, so the retry view is found once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.signupLoadingRetryButton, "field 'mRetryButton' and method 'handleRetryButton'");
    target.mRetryButton = Utils.castView(view, R.id.signupLoadingRetryButton, "field 'mRetryButton'", Button.class);
    view2131296671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRetryButton();
      }
    });
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.signupLoadingProgressView, "field 'mProgressView'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.signupLoadingRootView, "method 'handleGetStartedClick'");
    view2131296726 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGetStartedClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and then clearing target first makes a second unbind call fail fast instead of
    // touching the views again.
    SignUpLoadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mLoadingInfo = null;
    target.mLogoView = null;
    target.mRetryButton = null;
    target.mProgressView = null;

    view2131296671.setOnClickListener(null);
    view2131296671 = null;
    view2131296726.setOnClickListener(null);
    view2131296726 = null;
  }
}
