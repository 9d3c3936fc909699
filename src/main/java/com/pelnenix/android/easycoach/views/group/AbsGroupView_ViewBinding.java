/*
 * Binds the name text view of an AbsGroupView from its layout and clears it again on unbind. Every
 * group binding subclass calls this constructor first.
 */
package com.pelnenix.android.easycoach.views.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AbsGroupView_ViewBinding implements Unbinder {
  private AbsGroupView target;

  @UiThread
  public AbsGroupView_ViewBinding(AbsGroupView target) {
    // With one argument, the view itself is the root searched for child ids.
    this(target, target);
  }

  @UiThread
  public AbsGroupView_ViewBinding(AbsGroupView target, View source) {
    this.target = target;

    // Throws if the layout has no groupViewName child, or if that child is not a TextView.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.groupViewName, "field 'mNameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsGroupView target = this.target;
    // A second unbind throws here instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
  }
}
