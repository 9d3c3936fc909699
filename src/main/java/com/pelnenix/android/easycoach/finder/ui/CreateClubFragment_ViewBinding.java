/*
 * Binds the club-creation form's views from an inflated layout onto a CreateClubFragment and
 * routes clicks on five views to the fragment's handler methods, using Butter Knife helpers. The
 * constructor looks up each view by resource id and stores it in the fragment's fields. It also
 * keeps a private reference to each clickable view so unbind can later detach that view's
 * listener. unbind may run only once, and afterwards the fragment's view fields are null and the
 * clickable views no longer hold listeners that reference the fragment.
 */
package com.pelnenix.android.easycoach.finder.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.EmailAutoCompleteTextView;

public class CreateClubFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it both as the fragment to clear and as
   * the sign that the bindings are still live.
   */
  private CreateClubFragment target;

  /**
   * Each of the five view fields below holds a clickable view found in the constructor, so unbind
   * can remove its listener.
   */
  private View view7f0804c5;

  private View view7f0801c1;

  private View view7f0801bf;

  private View view7f0801c5;

  private View view7f0800fe;

  public CreateClubFragment_ViewBinding(final CreateClubFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the given field if the id is absent
    // from source or the view has the wrong type, so a layout missing any of these views fails at
    // bind time rather than later.
    target.mClubName = Utils.findRequiredViewAsType(source, R.id.createClubClubName, "field 'mClubName'", EditText.class);
    target.mClubEmail = Utils.findRequiredViewAsType(source, R.id.createClubClubEmail, "field 'mClubEmail'", EmailAutoCompleteTextView.class);
    target.mClubPhone = Utils.findRequiredViewAsType(source, R.id.createClubClubPhone, "field 'mClubPhone'", EditText.class);
    target.mClubCity = Utils.findRequiredViewAsType(source, R.id.createClubClubCity, "field 'mClubCity'", EditText.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // for the field, so the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.setButton, "field 'mCreateButton' and method 'handleCreateClubClick'");
    target.mCreateButton = Utils.castView(view, R.id.setButton, "field 'mCreateButton'", TextView.class);
    view7f0804c5 = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // processed, so a quick double tap calls handleCreateClubClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCreateClubClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createClubClubCountry, "field 'mCountryButton' and method 'handleCountryClick'");
    target.mCountryButton = Utils.castView(view, R.id.createClubClubCountry, "field 'mCountryButton'", Button.class);
    view7f0801c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCountryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createClubClubActivities, "field 'mActivitiesButton' and method 'handleActivitiesClick'");
    target.mActivitiesButton = Utils.castView(view, R.id.createClubClubActivities, "field 'mActivitiesButton'", Button.class);
    view7f0801bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleActivitiesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.createClubClubPhoneAreaCodeButton, "field 'mClubPhoneAreaCodeButton' and method 'handleAreaCodeClick'");
    target.mClubPhoneAreaCodeButton = Utils.castView(view, R.id.createClubClubPhoneAreaCodeButton, "field 'mClubPhoneAreaCodeButton'", Button.class);
    view7f0801c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAreaCodeClick();
      }
    });
    // The cancel button is bound only for its click, so no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateClubFragment target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClubName = null;
    target.mClubEmail = null;
    target.mClubPhone = null;
    target.mClubCity = null;
    target.mCreateButton = null;
    target.mCountryButton = null;
    target.mActivitiesButton = null;
    target.mClubPhoneAreaCodeButton = null;

    // Each anonymous listener holds the final target parameter, so removing the listeners stops a
    // view that outlives the fragment from keeping the fragment reachable.
    view7f0804c5.setOnClickListener(null);
    view7f0804c5 = null;
    view7f0801c1.setOnClickListener(null);
    view7f0801c1 = null;
    view7f0801bf.setOnClickListener(null);
    view7f0801bf = null;
    view7f0801c5.setOnClickListener(null);
    view7f0801c5 = null;
    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
  }
}
