/*
 * Wires a ClubManagementView to its layout: after the base binding fills icon and name, the
 * constructor finds the status text, progress view and four buttons under the source view and
 * stores them on the target. Each button gets a debounced click listener that calls the matching
 * handler on the target. Unbind clears this class's part, then defers to the base unbind, so it
 * may run only once.
 */
package com.pelnenix.android.easycoach.views.club;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubManagementView_ViewBinding extends AbsClubView_ViewBinding {
  /**
   * Shadows the base class's private target and is nulled on unbind as this level's own marker
   * that unbind has run.
   */
  private ClubManagementView target;

  /**
   * Held apart from the target's fields because unbind nulls those first and still needs these
   * views to remove their listeners.
   */
  private View selectButtonView;
  private View cancelAccessRequestView;
  private View acceptInvitationView;
  private View declineInvitationView;

  public ClubManagementView_ViewBinding(ClubManagementView target) {
    this(target, target);
  }

  /**
   * super runs first, so mIconView and mNameView are set before any lookup below; a missing or
   * wrongly typed view makes a lookup throw and construction fail.
   */
  public ClubManagementView_ViewBinding(final ClubManagementView target, View source) {
    super(target, source);
    this.target = target;

    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.clubViewStatus, "field 'mStatusView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clubViewSelectButton, "field 'mSelectButton' and method 'handleSelectClubClick'");
    target.mSelectButton = Utils.castView(view, R.id.clubViewSelectButton, "field 'mSelectButton'", Button.class);
    selectButtonView = view;
    // The debouncing listener suppresses clicks arriving in rapid succession, so a quick double
    // tap does not run handleSelectClubClick for each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSelectClubClick();
      }
    });
    // Stored as a plain View with no cast, so any view type carrying this id is accepted.
    target.mProgressView = Utils.findRequiredView(source, R.id.clubViewProgress, "field 'mProgressView'");
    view = Utils.findRequiredView(source, R.id.clubViewCancelAccessRequest, "field 'mCancelAccessRequestButton' and method 'handleCancelRequestAccessClick'");
    target.mCancelAccessRequestButton = Utils.castView(view, R.id.clubViewCancelAccessRequest, "field 'mCancelAccessRequestButton'", Button.class);
    cancelAccessRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelRequestAccessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clubViewInvitationAcceptButton, "field 'mAcceptInvitationButton' and method 'handleAcceptInvitationClick'");
    target.mAcceptInvitationButton = Utils.castView(view, R.id.clubViewInvitationAcceptButton, "field 'mAcceptInvitationButton'", Button.class);
    acceptInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAcceptInvitationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clubViewInvitationDeclineButton, "field 'mDeclineInvitationButton' and method 'handleDeclineInvitationClick'");
    target.mDeclineInvitationButton = Utils.castView(view, R.id.clubViewInvitationDeclineButton, "field 'mDeclineInvitationButton'", Button.class);
    declineInvitationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleDeclineInvitationClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClubManagementView target = this.target;
    // Throwing here, before super.unbind is reached, keeps the base fields from being cleared a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusView = null;
    target.mSelectButton = null;
    target.mProgressView = null;
    target.mCancelAccessRequestButton = null;
    target.mAcceptInvitationButton = null;
    target.mDeclineInvitationButton = null;

    // Detaching each listener drops the captured reference to the target held by its anonymous
    // class, which nulling the target's fields alone would not release.
    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
    cancelAccessRequestView.setOnClickListener(null);
    cancelAccessRequestView = null;
    acceptInvitationView.setOnClickListener(null);
    acceptInvitationView = null;
    declineInvitationView.setOnClickListener(null);
    declineInvitationView = null;

    // Runs last so the base clears icon, name and its own target marker only after this class's
    // cleanup.
    super.unbind();
  }
}
