/*
 * Binds the club coaches fragment's grid of coaches from the inflated layout. There are no
 * listeners, so unbind only nulls the grid reference and rejects a second call.
 */
package com.pelnenix.android.easycoach.settings.ui.club.coaches;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubCoachesFragment_ViewBinding implements Unbinder {
  private ClubCoachesFragment target;

  public ClubCoachesFragment_ViewBinding(ClubCoachesFragment target, View source) {
    this.target = target;

    target.mCoachesList = Utils.findRequiredViewAsType(source, R.id.clubCoachesList, "field 'mCoachesList'", GridView.class);
  }

  @Override
  public void unbind() {
    ClubCoachesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoachesList = null;
  }
}
