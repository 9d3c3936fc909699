/*
 * Root of this binding chain: binds the required name TextView shared by every subclass binding
 * and releases it on unbind.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AbsCalendarObjectView_ViewBinding implements Unbinder {
  private AbsCalendarObjectView target;

  public AbsCalendarObjectView_ViewBinding(AbsCalendarObjectView target) {
    this(target, target);
  }

  public AbsCalendarObjectView_ViewBinding(AbsCalendarObjectView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.calendarObjectName, "field 'mNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsCalendarObjectView target = this.target;
    // A subclass's own check catches a repeated unbind before the call reaches here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
  }
}
