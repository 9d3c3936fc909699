/*
 * Fills the group header fragment's name, icon, count and camera-icon fields from its layout and
 * routes a click on the icon container to the fragment's handleIconClick. It also gathers that
 * container into mEnabledFields. unbind reverses both steps: it nulls every field and detaches the
 * listener, so it must follow the constructor and may run at most once.
 */
package com.pelnenix.android.easycoach.crm.ui.group.header;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;

public class GroupHeaderFragment_ViewBinding implements Unbinder {
  private GroupHeaderFragment target;

  /**
   * Holds the icon container only so that unbind can remove its click listener later.
   */
  private View view7f08024a;

  public GroupHeaderFragment_ViewBinding(final GroupHeaderFragment target, View source) {
    this.target = target;

    target.mNameView = Utils.findRequiredViewAsType(source, R.id.groupHeaderName, "field 'mNameView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.groupHeaderIcon, "field 'mIconView'", RoundedImageView.class);
    target.mMembersCountView = Utils.findRequiredViewAsType(source, R.id.groupHeaderMembersCount, "field 'mMembersCountView'", TextView.class);
    target.mCoachesCountView = Utils.findRequiredViewAsType(source, R.id.groupHeaderCoachesCount, "field 'mCoachesCountView'", TextView.class);
    target.mCameraIconView = Utils.findRequiredView(source, R.id.groupHeaderCameraIconView, "field 'mCameraIconView'");
    view7f08024a = Utils.findRequiredView(source, R.id.groupHeaderIconContainer, "method 'handleIconClick'");
    // The debouncing listener drops a click that comes too soon after another, so a double tap
    // does not run handleIconClick twice.
    view7f08024a.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleIconClick();
      }
    });
    // Looks up the same icon container again, and listFilteringNull wraps it as a one-element
    // list.
    target.mEnabledFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.groupHeaderIconContainer, "field 'mEnabledFields'"));
  }

  @Override
  public void unbind() {
    GroupHeaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mIconView = null;
    target.mMembersCountView = null;
    target.mCoachesCountView = null;
    target.mCameraIconView = null;
    target.mEnabledFields = null;

    view7f08024a.setOnClickListener(null);
    view7f08024a = null;
  }
}
