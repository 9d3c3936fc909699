/*
 * Connects UserSettingsFragment to its layout. Two views are stored on the fragment, and six views
 * get click listeners that call the fragment's handlers. The profile button and the header
 * container both call handleProfileClick, so tapping either does the same thing. The six private
 * view fields exist so unbind can remove those listeners after clearing the fragment's two fields,
 * and unbind throws if called twice.
 */
package com.pelnenix.android.easycoach.settings.ui.user;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.club.ClubSelectProfileView;

public class UserSettingsFragment_ViewBinding implements Unbinder {
  private UserSettingsFragment target;

  private View viewSelectedClub;

  private View viewDebugButton;

  private View viewProfileButton;

  private View viewHeaderContainer;

  private View viewSettingsButton;

  private View viewLogOutButton;

  public UserSettingsFragment_ViewBinding(final UserSettingsFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; castView then throws if the view is not a
    // ClubSelectProfileView, and the string names both bindings for that error message.
    view = Utils.findRequiredView(source, R.id.userSettingsSelectedClub, "field 'mSelectedClubView' and method 'handleSelectedClubClick'");
    target.mSelectedClubView = Utils.castView(view, R.id.userSettingsSelectedClub, "field 'mSelectedClubView'", ClubSelectProfileView.class);
    viewSelectedClub = view;
    // All DebouncingOnClickListener instances share one enabled flag: after a click, further
    // clicks on any of them are ignored until a runnable posted to the view re-enables them, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // handleSelectedClubClick and handleDebugClick receive the clicked view; the other four
        // handlers take no argument.
        target.handleSelectedClubClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSettingsDebugButton, "field 'mDebugButton' and method 'handleDebugClick'");
    target.mDebugButton = Utils.castView(view, R.id.userSettingsDebugButton, "field 'mDebugButton'", Button.class);
    viewDebugButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleDebugClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSettingsProfileButton, "method 'handleProfileClick'");
    viewProfileButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleProfileClick();
      }
    });
    // Calls the same handler as the profile button above, but each view keeps its own reference so
    // that both listeners can be detached.
    view = Utils.findRequiredView(source, R.id.userSettingsHeaderContainer, "method 'handleProfileClick'");
    viewHeaderContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userSettingsSettingsButton, "method 'handleSettingsClick'");
    viewSettingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.userSettingsLogOutButton, "method 'handleLogOutClick'");
    viewLogOutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleLogOutClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectedClubView = null;
    target.mDebugButton = null;

    // Each of these views is looked up once in the constructor; the selected club and debug
    // references point to the same objects as the two fragment fields just cleared.
    viewSelectedClub.setOnClickListener(null);
    viewSelectedClub = null;
    viewDebugButton.setOnClickListener(null);
    viewDebugButton = null;
    viewProfileButton.setOnClickListener(null);
    viewProfileButton = null;
    viewHeaderContainer.setOnClickListener(null);
    viewHeaderContainer = null;
    viewSettingsButton.setOnClickListener(null);
    viewSettingsButton = null;
    viewLogOutButton.setOnClickListener(null);
    viewLogOutButton = null;
  }
}
