/*
 * Extends the group name binding with an error colour and a not-premium message, both read once
 * from the source view's context. There is no unbind override, so unbinding clears only the name
 * view and these two values stay set.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;

public class SimpleGroupView_ViewBinding extends AbsGroupView_ViewBinding {
  @UiThread
  public SimpleGroupView_ViewBinding(SimpleGroupView target) {
    this(target, target);
  }

  @UiThread
  public SimpleGroupView_ViewBinding(SimpleGroupView target, View source) {
    super(target, source);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns the resolved colour as an int, so the target holds a value
    // rather than a resource id.
    target.mColorError = ContextCompat.getColor(context, R.color.red);
    target.mGroupNotPremium = res.getString(R.string.fragment_crm_group_not_premium);
  }
}
