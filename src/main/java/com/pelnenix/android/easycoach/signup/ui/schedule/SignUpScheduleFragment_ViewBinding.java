/*
 * Binds the sign-up schedule fragment to its layout by looking up eight views, among them a
 * ViewPager with its SimpleImageViewPagerIndicator and a days-selection layout, and casting each
 * to its field's type. Only the select-days done button gets a click listener, which forwards
 * debounced clicks to handleSelectDaysDoneClick. Every lookup is required, so a missing id or a
 * view of the wrong type makes the constructor throw with the field named in the message. unbind
 * nulls all eight fragment fields and removes the one listener.
 */
package com.pelnenix.android.easycoach.signup.ui.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.helpers.SimpleImageViewPagerIndicator;

public class SignUpScheduleFragment_ViewBinding implements Unbinder {
  private SignUpScheduleFragment target;

  /**
   * Keeps the done button's view so unbind can still detach its listener after the fragment field
   * is nulled.
   */
  private View view2131296683;

  public SignUpScheduleFragment_ViewBinding(final SignUpScheduleFragment target, View source) {
    this.target = target;

    View view;
    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.signupScheduleGroupName, "field 'mGroupNameView'", TextView.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.signupScheduleHeaderLayout, "field 'mHeaderLayout'", LinearLayout.class);
    target.mScheduleContainer = Utils.findRequiredViewAsType(source, R.id.signupScheduleContainer, "field 'mScheduleContainer'", ViewGroup.class);
    target.mScheduleViewPager = Utils.findRequiredViewAsType(source, R.id.signupScheduleViewPager, "field 'mScheduleViewPager'", ViewPager.class);
    target.mScheduleViewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.signupScheduleViewPagerIndicator, "field 'mScheduleViewPagerIndicator'", SimpleImageViewPagerIndicator.class);
    target.mSelectDaysContainer = Utils.findRequiredViewAsType(source, R.id.signupScheduleSelectDaysContainer, "field 'mSelectDaysContainer'", LinearLayout.class);
    // The done button is found once as a plain View, then castView checks that it is a Button
    // before storing it, and the listener is attached to that same view.
    view = Utils.findRequiredView(source, R.id.signupScheduleSelectDaysDoneButton, "field 'mSelectDaysDoneButton' and method 'handleSelectDaysDoneClick'");
    target.mSelectDaysDoneButton = Utils.castView(view, R.id.signupScheduleSelectDaysDoneButton, "field 'mSelectDaysDoneButton'", Button.class);
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSelectDaysDoneClick();
      }
    });
    target.mSelectDaysLayout = Utils.findRequiredViewAsType(source, R.id.signupScheduleSelectDaysLayout, "field 'mSelectDaysLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupNameView = null;
    target.mHeaderLayout = null;
    target.mScheduleContainer = null;
    target.mScheduleViewPager = null;
    target.mScheduleViewPagerIndicator = null;
    target.mSelectDaysContainer = null;
    target.mSelectDaysDoneButton = null;
    target.mSelectDaysLayout = null;

    // The listener is cleared through the stored view rather than through
    // target.mSelectDaysDoneButton, which was already set to null above.
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
  }
}
