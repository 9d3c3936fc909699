/*
 * Fills the support activity's web view, loading view and toolbar fields from a source view and
 * nulls them on unbind. All three lookups are required, so an absent id throws from the
 * constructor. The loading view is bound as a plain View, so any view type under that id is
 * accepted, while the other two are cast to WebView and Toolbar.
 */
package com.pelnenix.android.easycoach.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  public SupportActivity_ViewBinding(SupportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupportActivity_ViewBinding(SupportActivity target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mainToolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SupportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.loadingView = null;
    target.mToolbar = null;
  }
}
