/*
 * Binds the eight LabelValueView rows of the group profile fragment to their fields and sends a
 * click on any of them to the single method handleLabelValueViewClick, passing in the clicked row.
 * The same eight views are then gathered again into mEditableFields. Each row view is also kept in
 * a private field so that unbind can detach its listener. unbind first nulls the fragment's
 * fields, then clears those listeners, and throws if it is called a second time.
 */
package com.pelnenix.android.easycoach.crm.ui.group.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class GroupProfileFragment_ViewBinding implements Unbinder {
  private GroupProfileFragment target;

  /**
   * Each of these eight fields keeps one row view only so that unbind can set its click listener
   * back to null; the constructor assigns them in the same order in which the rows are bound.
   */
  private View view7f080265;

  private View view7f080263;

  private View view7f080266;

  private View view7f080262;

  private View view7f080260;

  private View view7f080261;

  private View view7f080267;

  private View view7f080264;

  /**
   * The source layout must contain every row id with a LabelValueView under it. A missing id or a
   * different view type makes the lookup throw an exception whose message quotes the description
   * string, and any rows after the failing one stay unbound.
   */
  public GroupProfileFragment_ViewBinding(final GroupProfileFragment target, View source) {
    this.target = target;

    // One local variable serves all rows: each row's View is fetched once, cast for the field,
    // stored for unbind, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.groupProfileName, "field 'mNameView' and method 'handleLabelValueViewClick'");
    // castView checks this same view against LabelValueView, so the field and the click target are
    // the same object.
    target.mNameView = Utils.castView(view, R.id.groupProfileName, "field 'mNameView'", LabelValueView.class);
    view7f080265 = view;
    // All rows share one handler, and the fragment tells them apart by the row passed in; for
    // example, a tap on the price row calls handleLabelValueViewClick with mPriceView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // castParam turns the clicked View back into a LabelValueView; the clicked view is the one
        // this listener was set on, so the cast matches.
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfileColor, "field 'mColorView' and method 'handleLabelValueViewClick'");
    target.mColorView = Utils.castView(view, R.id.groupProfileColor, "field 'mColorView'", LabelValueView.class);
    view7f080263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfilePrice, "field 'mPriceView' and method 'handleLabelValueViewClick'");
    target.mPriceView = Utils.castView(view, R.id.groupProfilePrice, "field 'mPriceView'", LabelValueView.class);
    view7f080266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfileActivities, "field 'mActivitiesView' and method 'handleLabelValueViewClick'");
    target.mActivitiesView = Utils.castView(view, R.id.groupProfileActivities, "field 'mActivitiesView'", LabelValueView.class);
    view7f080262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfileAbout, "field 'mAboutView' and method 'handleLabelValueViewClick'");
    target.mAboutView = Utils.castView(view, R.id.groupProfileAbout, "field 'mAboutView'", LabelValueView.class);
    view7f080260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfileAcceptingMembers, "field 'mAcceptingMembersView' and method 'handleLabelValueViewClick'");
    target.mAcceptingMembersView = Utils.castView(view, R.id.groupProfileAcceptingMembers, "field 'mAcceptingMembersView'", LabelValueView.class);
    view7f080261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfileVisibleInWidget, "field 'mVisibleInWidgetView' and method 'handleLabelValueViewClick'");
    target.mVisibleInWidgetView = Utils.castView(view, R.id.groupProfileVisibleInWidget, "field 'mVisibleInWidgetView'", LabelValueView.class);
    view7f080267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.groupProfileLevels, "field 'mLevelsView' and method 'handleLabelValueViewClick'");
    target.mLevelsView = Utils.castView(view, R.id.groupProfileLevels, "field 'mLevelsView'", LabelValueView.class);
    view7f080264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleLabelValueViewClick(Utils.<LabelValueView>castParam(clickedView, "doClick", 0, "handleLabelValueViewClick", 0, LabelValueView.class));
      }
    });
    // mEditableFields holds the rows in its own order (name, price, activities, color, about,
    // levels, accepting members, visible in widget), which differs from the binding order above,
    // and code that indexes the list sees this order. Each id is looked up again and yields the
    // same views that the fields hold.
    target.mEditableFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.groupProfileName, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfilePrice, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfileActivities, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfileColor, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfileAbout, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfileLevels, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfileAcceptingMembers, "field 'mEditableFields'"),
        Utils.findRequiredView(source, R.id.groupProfileVisibleInWidget, "field 'mEditableFields'"));
  }

  @Override
  public void unbind() {
    GroupProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer reaches the row views through its fields.
    target.mNameView = null;
    target.mColorView = null;
    target.mPriceView = null;
    target.mActivitiesView = null;
    target.mAboutView = null;
    target.mAcceptingMembersView = null;
    target.mVisibleInWidgetView = null;
    target.mLevelsView = null;
    target.mEditableFields = null;

    // Removing each listener drops the anonymous class's reference to the fragment, which it
    // captured as target; without this step, a row view that outlives the binding would keep the
    // fragment reachable.
    view7f080265.setOnClickListener(null);
    view7f080265 = null;
    view7f080263.setOnClickListener(null);
    view7f080263 = null;
    view7f080266.setOnClickListener(null);
    view7f080266 = null;
    view7f080262.setOnClickListener(null);
    view7f080262 = null;
    view7f080260.setOnClickListener(null);
    view7f080260 = null;
    view7f080261.setOnClickListener(null);
    view7f080261 = null;
    view7f080267.setOnClickListener(null);
    view7f080267 = null;
    view7f080264.setOnClickListener(null);
    view7f080264 = null;
  }
}
