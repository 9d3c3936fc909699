/*
 * Binds the member club info fragment's views: one read-only groups row, seven label–value rows, a
 * progress bar, a request-profile-data button and its layout, plus a list of the seven rows. Each
 * of the seven rows and the button gets a click listener. The rows all report to one shared
 * handler that receives the clicked row. The button calls a handler with no argument. unbind nulls
 * every fragment field, then detaches all eight listeners using the click-target fields. The
 * constructor must run before the fragment touches these fields, and unbind only once.
 */
package com.pelnenix.android.easycoach.crm.ui.member.club;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class MemberClubInfoFragment_ViewBinding implements Unbinder {
  private MemberClubInfoFragment target;

  /**
   * Eight click-target fields, one per clickable view, hold plain View references used only by
   * unbind to detach listeners.
   */
  private View canHelpClickTarget;

  private View memberSinceDateClickTarget;

  private View heardFromClickTarget;

  private View otherSportsClickTarget;

  private View internalIdClickTarget;

  private View otherCommentClickTarget;

  private View invoicingCommentClickTarget;

  private View requestProfileDataClickTarget;

  public MemberClubInfoFragment_ViewBinding(final MemberClubInfoFragment target, View source) {
    this.target = target;

    // The groups row is bound without a listener, so it is never routed to handleLabelValueClick
    // and is not in mEditableFields.
    target.mClubGroupsView = Utils.findRequiredViewAsType(source, R.id.memberProfileGroups, "field 'mClubGroupsView'", LabelValueView.class);
    View view;
    // Lookup and cast are separate steps. The uncast view is kept for the listener, and castView
    // throws, naming the field, if the layout element is not a LabelValueView.
    view = Utils.findRequiredView(source, R.id.memberClubCanHelp, "field 'mCanHelpView' and method 'handleLabelValueClick'");
    target.mCanHelpView = Utils.castView(view, R.id.memberClubCanHelp, "field 'mCanHelpView'", LabelValueView.class);
    canHelpClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked view to LabelValueView before the call. Because all seven
        // rows share this handler, the argument is how the fragment tells which row was tapped.
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberClubMemberSinceDate, "field 'mMemberSinceDateView' and method 'handleLabelValueClick'");
    target.mMemberSinceDateView = Utils.castView(view, R.id.memberClubMemberSinceDate, "field 'mMemberSinceDateView'", LabelValueView.class);
    memberSinceDateClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberClubHeardFrom, "field 'mHeardFromView' and method 'handleLabelValueClick'");
    target.mHeardFromView = Utils.castView(view, R.id.memberClubHeardFrom, "field 'mHeardFromView'", LabelValueView.class);
    heardFromClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberClubOtherSports, "field 'mOtherSportsView' and method 'handleLabelValueClick'");
    target.mOtherSportsView = Utils.castView(view, R.id.memberClubOtherSports, "field 'mOtherSportsView'", LabelValueView.class);
    otherSportsClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberClubInternalId, "field 'mInternalIdView' and method 'handleLabelValueClick'");
    target.mInternalIdView = Utils.castView(view, R.id.memberClubInternalId, "field 'mInternalIdView'", LabelValueView.class);
    internalIdClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberClubOtherComment, "field 'mOtherCommentView' and method 'handleLabelValueClick'");
    target.mOtherCommentView = Utils.castView(view, R.id.memberClubOtherComment, "field 'mOtherCommentView'", LabelValueView.class);
    otherCommentClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.memberClubInvoicingComment, "field 'mInvoicingCommentView' and method 'handleLabelValueClick'");
    target.mInvoicingCommentView = Utils.castView(view, R.id.memberClubInvoicingComment, "field 'mInvoicingCommentView'", LabelValueView.class);
    invoicingCommentClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    // Bound as a plain View; the fragment can only treat it generically, for example toggling
    // visibility.
    target.mProgressBar = Utils.findRequiredView(source, R.id.memberProgressBar, "field 'mProgressBar'");
    view = Utils.findRequiredView(source, R.id.memberRequestProfileData, "field 'mRequestProfileDataButton' and method 'handleProfileDataRequestClick'");
    target.mRequestProfileDataButton = Utils.castView(view, R.id.memberRequestProfileData, "field 'mRequestProfileDataButton'", Button.class);
    requestProfileDataClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the rows, this handler takes no argument, since only one button uses it.
        target.handleProfileDataRequestClick();
      }
    });
    target.mRequestProfileDataLayout = Utils.findRequiredView(source, R.id.memberRequestProfileDataLayout, "field 'mRequestProfileDataLayout'");
    // The same seven ids are looked up again. Since findRequiredView throws rather than returning
    // null, the null filtering drops nothing. The list holds those seven views in this order, and
    // they are the same objects as the individual row fields.
    target.mEditableFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.memberClubCanHelp, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberClubMemberSinceDate, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberClubHeardFrom, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberClubOtherSports, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberClubInternalId, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberClubOtherComment, "field 'mEditableFields'"), 
        Utils.findRequiredView(source, R.id.memberClubInvoicingComment, "field 'mEditableFields'"));
  }

  @Override
  public void unbind() {
    MemberClubInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into an IllegalStateException.
    this.target = null;

    target.mClubGroupsView = null;
    target.mCanHelpView = null;
    target.mMemberSinceDateView = null;
    target.mHeardFromView = null;
    target.mOtherSportsView = null;
    target.mInternalIdView = null;
    target.mOtherCommentView = null;
    target.mInvoicingCommentView = null;
    target.mProgressBar = null;
    target.mRequestProfileDataButton = null;
    target.mRequestProfileDataLayout = null;
    // The list is released along with the single fields so the fragment keeps no view references
    // after unbinding.
    target.mEditableFields = null;

    // Listeners are detached after the fields are cleared. Each anonymous listener captures the
    // fragment, so leaving them attached would let the views keep calling into it.
    canHelpClickTarget.setOnClickListener(null);
    canHelpClickTarget = null;
    memberSinceDateClickTarget.setOnClickListener(null);
    memberSinceDateClickTarget = null;
    heardFromClickTarget.setOnClickListener(null);
    heardFromClickTarget = null;
    otherSportsClickTarget.setOnClickListener(null);
    otherSportsClickTarget = null;
    internalIdClickTarget.setOnClickListener(null);
    internalIdClickTarget = null;
    otherCommentClickTarget.setOnClickListener(null);
    otherCommentClickTarget = null;
    invoicingCommentClickTarget.setOnClickListener(null);
    invoicingCommentClickTarget = null;
    requestProfileDataClickTarget.setOnClickListener(null);
    requestProfileDataClickTarget = null;
  }
}
