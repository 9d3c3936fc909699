/*
 * Binds SignUpGroupFragment to its sign-up layout. The constructor stores twelve views on the
 * fragment, attaches click listeners to five of them that call the fragment's handlers, and reads
 * the collapsed header height from resources. unbind nulls the twelve view fields and then removes
 * the five listeners, and it throws if called twice.
 */
package com.pelnenix.android.easycoach.signup.ui.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelnenix.android.easycoach.R;

public class SignUpGroupFragment_ViewBinding implements Unbinder {
  private SignUpGroupFragment target;

  /**
   * References to the five clickable views, kept so unbind can remove their listeners; each is the
   * same object as one of the fragment's button fields.
   */
  private View viewContinue;

  private View viewExistingClubButton;

  private View viewColor;

  private View viewHeaderContinueButton;

  private View viewPhoneAreaCode;

  public SignUpGroupFragment_ViewBinding(final SignUpGroupFragment target, View source) {
    this.target = target;

    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.signupGroupName, "field 'mGroupNameView'", EditText.class);
    target.mGroupPhoneView = Utils.findRequiredViewAsType(source, R.id.signupGroupPhone, "field 'mGroupPhoneView'", EditText.class);
    target.mGroupHeaderLayout = Utils.findRequiredViewAsType(source, R.id.signupGroupHeaderLayout, "field 'mGroupHeaderLayout'", ViewGroup.class);
    View view;
    // Looked up once and used for both the field and the listener, so the string names both
    // bindings in the error message thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.signupGroupContinue, "field 'mContinueButton' and method 'handleContinueClick'");
    target.mContinueButton = Utils.castView(view, R.id.signupGroupContinue, "field 'mContinueButton'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleContinueClick();
      }
    });
    target.mGroupActivitiesList = Utils.findRequiredViewAsType(source, R.id.signupGroupActivitiesList, "field 'mGroupActivitiesList'", ListView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.signupGroupBottomLayout, "field 'mBottomLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.signupGroupExistingClubButton, "field 'mExistingClubButton' and method 'handleExistingClubClick'");
    target.mExistingClubButton = Utils.castView(view, R.id.signupGroupExistingClubButton, "field 'mExistingClubButton'", Button.class);
    viewExistingClubButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleExistingClubClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupGroupColor, "field 'mGroupColorButton' and method 'handleColorClick'");
    // Cast to the Material FloatingActionButton, so a view with this id of any other class makes
    // castView throw.
    target.mGroupColorButton = Utils.castView(view, R.id.signupGroupColor, "field 'mGroupColorButton'", FloatingActionButton.class);
    viewColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleColorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupGroupHeaderContinueButton, "field 'mNameContinueButton' and method 'handleNameContinueClick'");
    target.mNameContinueButton = Utils.castView(view, R.id.signupGroupHeaderContinueButton, "field 'mNameContinueButton'", Button.class);
    viewHeaderContinueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleNameContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupGroupPhoneAreaCode, "field 'mPhoneAreaCodeView' and method 'handleAreaCodeClick'");
    // The area code control is bound as a Button: it is both a stored field and a click target.
    target.mPhoneAreaCodeView = Utils.castView(view, R.id.signupGroupPhoneAreaCode, "field 'mPhoneAreaCodeView'", Button.class);
    viewPhoneAreaCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAreaCodeClick();
      }
    });
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.signupGroupPhoneLayout, "field 'mPhoneLayout'", ViewGroup.class);
    // No cast is made here, so a view of any class with this id is accepted.
    target.mTitleView = Utils.findRequiredView(source, R.id.signupGroupTitle, "field 'mTitleView'");
    Context context = source.getContext();
    // Converts the signup_header_height dimension to whole pixels for the current density; for
    // example, 56dp at a density factor of 3 gives 168. Because it is an int and not a view,
    // unbind leaves it as it is.
    target.mHeaderCollapsedHeight = context.getResources().getDimensionPixelSize(R.dimen.signup_header_height);
  }

  @Override
  public void unbind() {
    SignUpGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the twelve view fields releases the fragment's hold on the layout.
    target.mGroupNameView = null;
    target.mGroupPhoneView = null;
    target.mGroupHeaderLayout = null;
    target.mContinueButton = null;
    target.mGroupActivitiesList = null;
    target.mBottomLayout = null;
    target.mExistingClubButton = null;
    target.mGroupColorButton = null;
    target.mNameContinueButton = null;
    target.mPhoneAreaCodeView = null;
    target.mPhoneLayout = null;
    target.mTitleView = null;

    // Each listener is removed before its reference is dropped, so the views no longer keep the
    // anonymous listeners, and through them the fragment, reachable.
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewExistingClubButton.setOnClickListener(null);
    viewExistingClubButton = null;
    viewColor.setOnClickListener(null);
    viewColor = null;
    viewHeaderContinueButton.setOnClickListener(null);
    viewHeaderContinueButton = null;
    viewPhoneAreaCode.setOnClickListener(null);
    viewPhoneAreaCode = null;
  }
}
