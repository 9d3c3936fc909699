/*
 * Wires a MemberContactView to its child views: the constructor looks up each required child by
 * id, stores it in the target's fields, attaches click listeners, and keeps its own reference to
 * every clicked view so unbind can detach them later. The five label-value rows (name, phone,
 * email, type, comments) all route to one handler, handleLabelValueClick, which receives the
 * clicked row, while the delete button goes to handleDeleteClick. The constructor must run before
 * unbind, and unbind may run only once per binding.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class MemberContactView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MemberContactView target;

  /**
   * Each of these view fields keeps a view whose listener was set, so unbind can still clear that
   * listener after the target's own fields are nulled.
   */
  private View view7f0900ca;

  private View view7f0900d6;

  private View view7f0900d8;

  private View view7f0900dd;

  private View view7f0900cd;

  private View view7f0900cb;

  /**
   * Uses the target itself as the root to search, so MemberContactView must be a View and its
   * children must already be inflated when this runs.
   */
  public MemberContactView_ViewBinding(MemberContactView target) {
    this(target, target);
  }

  public MemberContactView_ViewBinding(final MemberContactView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view has the wrong type, so a layout change fails here rather than later as a
    // null.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.memberContactHeader, "field 'mHeaderView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.memberContactName, "field 'mNameView' and method 'handleLabelValueClick'");
    target.mNameView = Utils.castView(view, R.id.memberContactName, "field 'mNameView'", LabelValueView.class);
    view7f0900ca = view;
    // The anonymous listener captures the final target; the debouncing base class filters rapid
    // repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands the clicked row to the shared handler, which is how the handler can tell
        // name, phone, email, type and comments apart.
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberContactPhone, "field 'mPhoneView' and method 'handleLabelValueClick'");
    target.mPhoneView = Utils.castView(view, R.id.memberContactPhone, "field 'mPhoneView'", LabelValueView.class);
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberContactEmail, "field 'mEmailView' and method 'handleLabelValueClick'");
    target.mEmailView = Utils.castView(view, R.id.memberContactEmail, "field 'mEmailView'", LabelValueView.class);
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberContactType, "field 'mTypeView' and method 'handleLabelValueClick'");
    target.mTypeView = Utils.castView(view, R.id.memberContactType, "field 'mTypeView'", LabelValueView.class);
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberContactComments, "field 'mCommentsView' and method 'handleLabelValueClick'");
    target.mCommentsView = Utils.castView(view, R.id.memberContactComments, "field 'mCommentsView'", LabelValueView.class);
    view7f0900d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberContactDeleteButton, "field 'mDeleteButton' and method 'handleDeleteClick'");
    // Stored as a plain View with no cast, so any view type under this id satisfies the binding.
    target.mDeleteButton = view;
    view7f0900d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDeleteClick();
      }
    });
    // The same five rows are looked up again into a list in name, email, phone, comments, type
    // order, which differs from the field order above; because each lookup is required, no null
    // ever reaches the filter and the list holds five views.
    target.mEditableFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.memberContactName, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberContactEmail, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberContactPhone, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberContactComments, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.memberContactType, "field 'mEditableFields'"));
  }

  @Override
  public void unbind() {
    MemberContactView target = this.target;
    // A second unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mNameView = null;
    target.mPhoneView = null;
    target.mEmailView = null;
    target.mTypeView = null;
    target.mCommentsView = null;
    target.mDeleteButton = null;
    target.mEditableFields = null;

    // Removing each listener drops the anonymous class's captured reference, so these views no
    // longer hold the target through their listeners.
    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
  }
}
