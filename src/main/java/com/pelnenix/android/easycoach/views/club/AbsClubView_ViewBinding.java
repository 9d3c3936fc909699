/*
 * Binds the icon and name child views found under a source view onto an AbsClubView and nulls them
 * on unbind; each club view subclass binding calls this constructor first and this unbind last.
 */
package com.pelnenix.android.easycoach.views.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AbsClubView_ViewBinding implements Unbinder {
  private AbsClubView target;

  public AbsClubView_ViewBinding(AbsClubView target) {
    this(target, target);
  }

  public AbsClubView_ViewBinding(AbsClubView target, View source) {
    this.target = target;

    target.mIconView = Utils.findRequiredViewAsType(source, R.id.clubViewIcon, "field 'mIconView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.clubViewName, "field 'mNameView'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsClubView target = this.target;
    // A null target means unbind already ran, so a second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mNameView = null;
  }
}
