/*
 * Binds a MemberHealthFragment to its health rows and profile-data controls under a given root.
 * Each of the four label-value rows (last checkup, next checkup, allergies, comment) calls its own
 * handler method on the target, and the profile-data button calls handleProfileDataRequestClick.
 * The same four rows are also gathered into mEditableFields. The binding keeps its own references
 * to every clicked view so unbind, allowed once, can detach each listener.
 */
package com.pelnenix.android.easycoach.crm.ui.member.health;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class MemberHealthFragment_ViewBinding implements Unbinder {
  private MemberHealthFragment target;

  /**
   * These five stored views match the five listeners set in the constructor; unbind clears each of
   * them.
   */
  private View view7f090140;

  private View view7f090142;

  private View view7f09012f;

  private View view7f090126;

  private View view7f0902ba;

  /**
   * target is final because each anonymous listener captures it; the source root must contain
   * every id used here or construction stops with IllegalStateException.
   */
  public MemberHealthFragment_ViewBinding(final MemberHealthFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and then castView check presence and LabelValueView type separately, so the
    // error message names the field for either failure.
    view = Utils.findRequiredView(source, R.id.memberHealthLastCheckupDate, "field 'mLastCheckupDateView' and method 'handleLastCheckupDateClick'");
    target.mLastCheckupDateView = Utils.castView(view, R.id.memberHealthLastCheckupDate, "field 'mLastCheckupDateView'", LabelValueView.class);
    view7f090140 = view;
    // The handler takes no argument because each row maps to its own method, so the clicked view
    // need not be passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLastCheckupDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberHealthNextCheckupDate, "field 'mNextCheckupDateView' and method 'handleNextCheckupDateClick'");
    target.mNextCheckupDateView = Utils.castView(view, R.id.memberHealthNextCheckupDate, "field 'mNextCheckupDateView'", LabelValueView.class);
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleNextCheckupDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberHealthAllergies, "field 'mAllergiesView' and method 'handleAllergiesClick'");
    target.mAllergiesView = Utils.castView(view, R.id.memberHealthAllergies, "field 'mAllergiesView'", LabelValueView.class);
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleAllergiesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberHealthComment, "field 'mCommentView' and method 'handleCommentClick'");
    target.mCommentView = Utils.castView(view, R.id.memberHealthComment, "field 'mCommentView'", LabelValueView.class);
    view7f090126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommentClick();
      }
    });
    // The progress view and request layout are plain Views bound without listeners; the request
    // button uses the same id, memberRequestProfileData, as the contacts fragment binding.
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
    // The second lookup of the four rows yields the same view objects as the fields above, in that
    // order; none can be null here, so the list has four entries.
    target.mEditableFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.memberHealthLastCheckupDate, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberHealthNextCheckupDate, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberHealthAllergies, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberHealthComment, "field 'mEditableFields'"));
  }

  @Override
  public void unbind() {
    MemberHealthFragment target = this.target;
    // Throws on a second call rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLastCheckupDateView = null;
    target.mNextCheckupDateView = null;
    target.mAllergiesView = null;
    target.mCommentView = null;
    target.mProgressBar = null;
    target.mRequestProfileDataButton = null;
    target.mRequestProfileDataLayout = null;
    target.mEditableFields = null;

    // Listeners are removed after the fields are cleared, which works because the stored views,
    // not the now-null fields, are used here.
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f090126.setOnClickListener(null);
    view7f090126 = null;
    view7f0902ba.setOnClickListener(null);
    view7f0902ba = null;
  }
}
