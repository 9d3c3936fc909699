/*
 * Binds the checkbox of a GroupCheckableView, storing it in mCheckBox and routing its clicks to
 * handleCheckBoxClick. The inherited group binding handles the name view and resources. unbind
 * clears the field and the listener, then delegates to the parent unbind.
 */
package com.pelnenix.android.easycoach.views.group;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupCheckableView_ViewBinding extends SimpleGroupView_ViewBinding {
  private GroupCheckableView target;

  private View checkBoxClickView;

  @UiThread
  public GroupCheckableView_ViewBinding(GroupCheckableView target) {
    this(target, target);
  }

  @UiThread
  public GroupCheckableView_ViewBinding(final GroupCheckableView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.groupViewCheckBox, "field 'mCheckBox' and method 'handleCheckBoxClick'");
    // castView throws if the view under groupViewCheckBox is not a CheckBox. The same View object
    // is also kept in checkBoxClickView, so unbind can still detach the listener after mCheckBox
    // is nulled.
    target.mCheckBox = Utils.castView(view, R.id.groupViewCheckBox, "field 'mCheckBox'", CheckBox.class);
    checkBoxClickView = view;
    // DebouncingOnClickListener filters rapid repeated taps before handleCheckBoxClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCheckBoxClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCheckableView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;

    checkBoxClickView.setOnClickListener(null);
    checkBoxClickView = null;

    super.unbind();
  }
}
