/*
 * Binds the icon, name and icon-letter views shared by member rows, each of them optional, and
 * clears them on unbind. The notes, birthday, checkbox and community comment bindings call this
 * constructor first and this unbind last.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AbsMemberView_ViewBinding implements Unbinder {
  private AbsMemberView target;

  @UiThread
  public AbsMemberView_ViewBinding(AbsMemberView target) {
    this(target, target);
  }

  @UiThread
  public AbsMemberView_ViewBinding(AbsMemberView target, View source) {
    this.target = target;

    // findOptionalViewAsType yields null when the id is absent, so a layout may omit any of the
    // three views. It still throws if a view exists with the wrong type.
    target.mIconView = Utils.findOptionalViewAsType(source, R.id.memberViewIcon, "field 'mIconView'", ImageView.class);
    target.mNameView = Utils.findOptionalViewAsType(source, R.id.memberViewName, "field 'mNameView'", TextView.class);
    target.mLetterView = Utils.findOptionalViewAsType(source, R.id.memberViewIconLetter, "field 'mLetterView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsMemberView target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mNameView = null;
    target.mLetterView = null;
  }
}
