/*
 * Binds a MemberContactsFragment to views under a caller-supplied root: a container for other
 * contacts, an embedded MemberContactView, a progress view, a profile-data request layout, and two
 * buttons whose clicks go to handleAddContactClick and handleProfileDataRequestClick. unbind
 * reverses this and may be called only once.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberContactsFragment_ViewBinding implements Unbinder {
  private MemberContactsFragment target;

  /**
   * Kept apart from the target's fields so unbind can still reach the views whose click listeners
   * must be removed.
   */
  private View view7f0900cf;

  private View view7f0902ba;

  /**
   * There is no one-argument form, so the caller must pass the fragment's inflated root as source;
   * every lookup here searches only that tree.
   */
  public MemberContactsFragment_ViewBinding(MemberContactsFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws IllegalStateException naming the quoted field.
    target.mOtherContactsContainer = Utils.findRequiredViewAsType(source, R.id.memberContactsOtherContactsContainer, "field 'mOtherContactsContainer'", ViewGroup.class);
    target.mMemberContactView = Utils.findRequiredViewAsType(source, R.id.memberContactsMemberContactView, "field 'mMemberContactView'", MemberContactView.class);
    view = Utils.findRequiredView(source, R.id.memberContactsAddContactButton, "field 'mAddContactButton' and method 'handleAddContactClick'");
    target.mAddContactButton = Utils.castView(view, R.id.memberContactsAddContactButton, "field 'mAddContactButton'", Button.class);
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAddContactClick();
      }
    });
    // The progress view, like the request layout below, is kept as a plain View with no type check
    // and no listener.
    target.mProgressBar = Utils.findRequiredView(source, R.id.memberProgressBar, "field 'mProgressBar'");
    view = Utils.findRequiredView(source, R.id.memberRequestProfileData, "field 'mRequestProfileDataButton' and method 'handleProfileDataRequestClick'");
    target.mRequestProfileDataButton = Utils.castView(view, R.id.memberRequestProfileData, "field 'mRequestProfileDataButton'", Button.class);
    view7f0902ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleProfileDataRequestClick();
      }
    });
    target.mRequestProfileDataLayout = Utils.findRequiredView(source, R.id.memberRequestProfileDataLayout, "field 'mRequestProfileDataLayout'");
  }

  @Override
  public void unbind() {
    MemberContactsFragment target = this.target;
    // Throws on a second call, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOtherContactsContainer = null;
    target.mMemberContactView = null;
    target.mAddContactButton = null;
    target.mProgressBar = null;
    target.mRequestProfileDataButton = null;
    target.mRequestProfileDataLayout = null;

    // Detaching the listeners drops their captured reference to the fragment.
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f0902ba.setOnClickListener(null);
    view7f0902ba = null;
  }
}
