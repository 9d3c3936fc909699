/*
 * Looks up the icon and label child views of an IconLabelView by id and assigns them to its
 * fields; unbind nulls both. There are no listeners.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class IconLabelView_ViewBinding implements Unbinder {
  private IconLabelView target;

  public IconLabelView_ViewBinding(IconLabelView target) {
    this(target, target);
  }

  public IconLabelView_ViewBinding(IconLabelView target, View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.iconLabelViewIcon, "field 'mIconView'", ImageView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.iconLabelViewLabel, "field 'mLabelView'", TextView.class);
  }

  @Override
  public void unbind() {
    IconLabelView target = this.target;
    // Guards against clearing twice: the first unbind sets target to null, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mLabelView = null;
  }
}
