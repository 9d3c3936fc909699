/*
 * Binds the container screen's navigation view, toolbar, header and content containers and header
 * background view onto EasyCoachBaseContainerFragment, and resolves its status bar colour. The
 * back button is optional: when the layout contains it, a click calls handleBackButtonClick, and
 * unbind detaches a listener only if one was set. The colour is a plain int, so unbind leaves it
 * in place.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.NavigationView;

public class EasyCoachBaseContainerFragment_ViewBinding implements Unbinder {
  private EasyCoachBaseContainerFragment target;

  private View view7f08019b;

  public EasyCoachBaseContainerFragment_ViewBinding(
      final EasyCoachBaseContainerFragment target, View source) {
    this.target = target;

    View view;
    target.mNavigation = Utils.findRequiredViewAsType(source, R.id.containerNavigation, "field 'mNavigation'", NavigationView.class);
    target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.containerChildHeader, "field 'mHeaderContainer'", ViewGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.containerToolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.containerChildContent, "field 'mContainer'", ViewGroup.class);
    target.mBackgroundColorView = Utils.findRequiredView(source, R.id.containerHeaderBackground, "field 'mBackgroundColorView'");
    // Unlike the required lookups above, plain findViewById returns null instead of throwing when
    // the layout lacks the back button, so layouts without one still bind.
    view = source.findViewById(R.id.containerBackButton);
    if (view != null) {
      view7f08019b = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.handleBackButtonClick();
        }
      });
    }
    // The colour is read once, at bind time, from the source view's context.
    Context context = source.getContext();
    target.mStatusBarColor = ContextCompat.getColor(context, R.color.primary);
  }

  @Override
  public void unbind() {
    EasyCoachBaseContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigation = null;
    target.mHeaderContainer = null;
    target.mToolbar = null;
    target.mContainer = null;
    target.mBackgroundColorView = null;

    // The field stays null when the back button was absent, so this guard avoids a
    // NullPointerException.
    if (view7f08019b != null) {
      view7f08019b.setOnClickListener(null);
      view7f08019b = null;
    }
  }
}
