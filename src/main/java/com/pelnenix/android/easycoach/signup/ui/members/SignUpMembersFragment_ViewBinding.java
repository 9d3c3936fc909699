/*
 * Wires the sign-up members fragment to its layout: the constructor looks up the group name,
 * scroll view, header and two member containers as required views and stores them in the
 * fragment's fields, then attaches debounced click listeners that call handleContinueClick and
 * handleImportClick. The two clickable views are not assigned to any fragment field and are kept
 * only here, so unbind can remove their listeners. unbind clears target first, nulls the five
 * fragment fields, then detaches both listeners; a second call throws.
 */
package com.pelnenix.android.easycoach.signup.ui.members;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SignUpMembersFragment_ViewBinding implements Unbinder {
  private SignUpMembersFragment target;

  private View view2131296667;

  private View view2131296674;

  public SignUpMembersFragment_ViewBinding(final SignUpMembersFragment target, View source) {
    this.target = target;

    View view;
    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.signupMembersGroupName, "field 'mGroupNameView'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.signupMembersScrollView, "field 'mScrollView'", ScrollView.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.signupMembersHeaderLayout, "field 'mHeaderLayout'", ViewGroup.class);
    target.mGroupMemberContainer = Utils.findRequiredViewAsType(source, R.id.signupMembersContainer, "field 'mGroupMemberContainer'", ViewGroup.class);
    target.mImportedMemberContainer = Utils.findRequiredViewAsType(source, R.id.signupMembersImportedContainer, "field 'mImportedMemberContainer'", ViewGroup.class);
    // The continue view is needed only for its click, so findRequiredView is used without a cast,
    // and the description string names the method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.signupMembersContinue, "method 'handleContinueClick'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupMembersImportButton, "method 'handleImportClick'");
    view2131296674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleImportClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpMembersFragment target = this.target;
    // Throws IllegalStateException when unbind runs again after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupNameView = null;
    target.mScrollView = null;
    target.mHeaderLayout = null;
    target.mGroupMemberContainer = null;
    target.mImportedMemberContainer = null;

    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296674.setOnClickListener(null);
    view2131296674 = null;
  }
}
