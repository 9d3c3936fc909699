/*
 * Adds the divider view and profile button of a GroupCrmView to the inherited group binding.
 * Clicks on the button call handleProfileButtonClick. unbind nulls the divider, detaches the
 * listener and then runs the parent unbind.
 */
package com.pelnenix.android.easycoach.views.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupCrmView_ViewBinding extends SimpleGroupView_ViewBinding {
  private GroupCrmView target;

  private View profileButtonClickView;

  @UiThread
  public GroupCrmView_ViewBinding(GroupCrmView target) {
    this(target, target);
  }

  @UiThread
  public GroupCrmView_ViewBinding(final GroupCrmView target, View source) {
    super(target, source);

    this.target = target;

    // The divider is bound as a plain View, so any widget type under groupViewDivider is accepted,
    // but it must exist.
    target.mDividerView = Utils.findRequiredView(source, R.id.groupViewDivider, "field 'mDividerView'");

    View view;
    // The button is not stored on the target. Only profileButtonClickView keeps it, so the
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.groupViewProfileButton, "method 'handleProfileButtonClick'");
    profileButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleProfileButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCrmView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDividerView = null;

    profileButtonClickView.setOnClickListener(null);
    profileButtonClickView = null;

    super.unbind();
  }
}
