/*
 * Binds the main activity's toolbar, fragment container and progress view from a source view into
 * its fields, and clears them again on unbind. All three are required, so a layout lacking any of
 * their ids makes the constructor throw.
 */
package com.pelnenix.android.easycoach.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ProgressView;

public class EasyCoachMainActivity_ViewBinding implements Unbinder {
  private EasyCoachMainActivity target;

  public EasyCoachMainActivity_ViewBinding(EasyCoachMainActivity target) {
    // For an activity the window's decor view is the search root, so views anywhere in the set
    // content are found.
    this(target, target.getWindow().getDecorView());
  }

  public EasyCoachMainActivity_ViewBinding(EasyCoachMainActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mainToolbar, "field 'mToolbar'", Toolbar.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.mainToolbarProgressView, "field 'mProgressView'", ProgressView.class);
  }

  @Override
  public void unbind() {
    EasyCoachMainActivity target = this.target;
    // Only one unbind is allowed; the nulled target makes a repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFragmentContainer = null;
    target.mProgressView = null;
  }
}
