/*
 * Binds the main screen's tab bar, pager and tab shadow view onto EasyCoachMainFragment, with no
 * click handling.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.DisabledViewPager;

public class EasyCoachMainFragment_ViewBinding implements Unbinder {
  private EasyCoachMainFragment target;

  public EasyCoachMainFragment_ViewBinding(EasyCoachMainFragment target, View source) {
    this.target = target;

    // The optional lookup yields null when the layout has no tabs view, so mTabLayout may be null,
    // while mViewPager is required and throws if missing.
    target.mTabLayout = Utils.findOptionalViewAsType(source, R.id.mainTabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mViewPager'", DisabledViewPager.class);
    // findViewById also gives null when the view is absent, so mToolbarShadowView can be null as
    // well.
    target.mToolbarShadowView = source.findViewById(R.id.mainTabsShadow);
  }

  @Override
  public void unbind() {
    EasyCoachMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mToolbarShadowView = null;
  }
}
