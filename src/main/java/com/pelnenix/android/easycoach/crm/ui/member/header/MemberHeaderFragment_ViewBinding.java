/*
 * Binds a MemberHeaderFragment's header views under a given root and routes taps on the icon
 * container to handleIconClick. unbind clears the fields and that one listener, and may run only
 * once.
 */
package com.pelnenix.android.easycoach.crm.ui.member.header;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;

public class MemberHeaderFragment_ViewBinding implements Unbinder {
  private MemberHeaderFragment target;

  private View view7f0902c7;

  public MemberHeaderFragment_ViewBinding(final MemberHeaderFragment target, View source) {
    this.target = target;

    View view;
    target.mIconLetterView = Utils.findRequiredViewAsType(source, R.id.memberHeaderIconLetter, "field 'mIconLetterView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.memberHeaderName, "field 'mNameView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.memberHeaderIcon, "field 'mIconView'", RoundedImageView.class);
    target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.memberHeaderBirthday, "field 'mBirthdayView'", TextView.class);
    target.mCameraIconView = Utils.findRequiredView(source, R.id.memberHeaderCameraIconView, "field 'mCameraIconView'");
    // The icon container gets a click handler but no field of its own; its quoted description
    // names only the method, for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.memberHeaderIconContainer, "method 'handleIconClick'");
    view7f0902c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIconClick();
      }
    });
    // The same container is looked up again as the sole element of mEnabledFields; the lookup is
    // required, so the list always has exactly one view.
    target.mEnabledFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.memberHeaderIconContainer, "field 'mEnabledFields'"));
  }

  @Override
  public void unbind() {
    MemberHeaderFragment target = this.target;
    // A second call throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconLetterView = null;
    target.mNameView = null;
    target.mIconView = null;
    target.mBirthdayView = null;
    target.mCameraIconView = null;
    target.mEnabledFields = null;

    // Removing the listener releases its captured reference to the fragment.
    view7f0902c7.setOnClickListener(null);
    view7f0902c7 = null;
  }
}
