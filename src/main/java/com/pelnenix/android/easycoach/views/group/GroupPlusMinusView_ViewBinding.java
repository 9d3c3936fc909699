/*
 * Binds the minus and plus image buttons of a GroupPlusMinusView, storing each in a field and
 * sending its clicks to handleMinusClick or handlePlusClick. The local variable view is reused for
 * both lookups, so each listener is attached before the next lookup overwrites it. unbind clears
 * both fields and both listeners before the parent unbind clears the name view.
 */
package com.pelnenix.android.easycoach.views.group;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupPlusMinusView_ViewBinding extends SimpleGroupView_ViewBinding {
  private GroupPlusMinusView target;

  private View minusClickView;
  private View plusClickView;

  @UiThread
  public GroupPlusMinusView_ViewBinding(GroupPlusMinusView target) {
    this(target, target);
  }

  @UiThread
  public GroupPlusMinusView_ViewBinding(final GroupPlusMinusView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if groupViewMinus is missing or is not an ImageView; in that case the plus lookup
    // below is never reached.
    view = Utils.findRequiredView(source, R.id.groupViewMinus, "field 'mMinusView' and method 'handleMinusClick'");
    target.mMinusView = Utils.castView(view, R.id.groupViewMinus, "field 'mMinusView'", ImageView.class);
    minusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMinusClick();
      }
    });
    // From here on, view points at the plus button. The minus button stays reachable through
    // minusClickView and mMinusView.
    view = Utils.findRequiredView(source, R.id.groupViewPlus, "field 'mPlusView' and method 'handlePlusClick'");
    target.mPlusView = Utils.castView(view, R.id.groupViewPlus, "field 'mPlusView'", ImageView.class);
    plusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePlusClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupPlusMinusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMinusView = null;
    target.mPlusView = null;

    // Listeners are removed through the kept ClickView references because the target's fields were
    // nulled just above.
    minusClickView.setOnClickListener(null);
    minusClickView = null;
    plusClickView.setOnClickListener(null);
    plusClickView = null;

    super.unbind();
  }
}
