/*
 * Looks up the club management screen's views in a source view, stores them in the activity's
 * fields and routes clicks to its handler methods; unbind later clears those fields and detaches
 * the listeners. The log-out button is required, while the button container and the show-map
 * button may be absent.
 */
package com.pelnenix.android.easycoach.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubManagementActivity_ViewBinding implements Unbinder {
  private ClubManagementActivity target;

  private View view7f08012f;

  private View view7f080132;

  public ClubManagementActivity_ViewBinding(ClubManagementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClubManagementActivity_ViewBinding(final ClubManagementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.clubManagementLogOut, "field 'mLogOutButton' and method 'handleLogOut'");
    target.mLogOutButton = view;
    view7f08012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLogOut();
      }
    });
    target.mButtonContainer = Utils.findOptionalViewAsType(source, R.id.clubManagementButtonContainer, "field 'mButtonContainer'", ViewGroup.class);
    // Plain findViewById returns null when the layout lacks this button, so the listener is
    // attached only when it exists.
    view = source.findViewById(R.id.clubManagementShowMapButton);
    if (view != null) {
      view7f080132 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleShowMapClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    ClubManagementActivity target = this.target;
    // Because target is nulled after the first call, a second unbind throws here instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogOutButton = null;
    target.mButtonContainer = null;

    view7f08012f.setOnClickListener(null);
    view7f08012f = null;
    // The map button may never have been found, so it is the only stored view checked for null.
    if (view7f080132 != null) {
      view7f080132.setOnClickListener(null);
      view7f080132 = null;
    }
  }
}
