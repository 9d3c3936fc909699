/*
 * Binds a ClubSelectProfileView: beyond the base icon and name, it only attaches a debounced click
 * listener on the select-profile button that calls handleClubSettingsClick on the target, and
 * unbind detaches it before calling the base unbind.
 */
package com.pelnenix.android.easycoach.views.club;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubSelectProfileView_ViewBinding extends AbsClubView_ViewBinding {
  private ClubSelectProfileView target;

  private View selectProfileView;

  public ClubSelectProfileView_ViewBinding(ClubSelectProfileView target) {
    this(target, target);
  }

  public ClubSelectProfileView_ViewBinding(final ClubSelectProfileView target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // The view is looked up only for its click handler; no field on the target receives it, so
    // this binding's reference is the only handle used to detach the listener.
    view = Utils.findRequiredView(source, R.id.clubViewSelectProfileButton, "method 'handleClubSettingsClick'");
    selectProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClubSettingsClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClubSelectProfileView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the listener's captured reference to the target before the base unbind clears icon
    // and name.
    selectProfileView.setOnClickListener(null);
    selectProfileView = null;

    super.unbind();
  }
}
