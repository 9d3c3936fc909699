/*
 * Wires a ClubMapOverlayView to its layout: after the base binding sets icon and name, the
 * constructor finds the location text, a directory link and six buttons under the source view and
 * stores them on the target. Every clickable view gets a debounced listener that calls one handler
 * on the target, and the binding keeps its own reference to each so unbind can detach them. Unbind
 * nulls the target's fields, removes the listeners, then calls the base unbind; it must run once,
 * after the overlay is no longer used.
 */
package com.pelnenix.android.easycoach.views.club;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubMapOverlayView_ViewBinding extends AbsClubView_ViewBinding {
  /**
   * Shadows the base class's private target; setting it to null on unbind marks this level as
   * cleared.
   */
  private ClubMapOverlayView target;

  /**
   * One field per clickable view; unbind uses these after the target's fields are nulled, so they
   * cannot be replaced by the target's references.
   */
  private View selectButtonView;
  private View directoryLinkView;
  private View requestAccessView;
  private View cancelAccessRequestView;
  private View claimClubView;
  private View acceptInvitationView;
  private View declineInvitationView;

  public ClubMapOverlayView_ViewBinding(ClubMapOverlayView target) {
    this(target, target);
  }

  /**
   * super runs first so the base fields exist before these lookups; a missing id or a view of the
   * wrong class throws and aborts construction.
   */
  public ClubMapOverlayView_ViewBinding(final ClubMapOverlayView target, View source) {
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clubViewSelectButton, "field 'mSelectButton' and method 'handleSelectClubClick'");
    target.mSelectButton = Utils.castView(view, R.id.clubViewSelectButton, "field 'mSelectButton'", Button.class);
    selectButtonView = view;
    // Debouncing suppresses rapid repeat taps, so one quick double tap does not call
    // handleSelectClubClick for each tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSelectClubClick();
      }
    });
    // Only displayed, not clickable, so no listener or binding-held reference is kept for it.
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.clubViewLocation, "field 'mLocationView'", TextView.class);
    // The directory link is cast to TextView, not Button, yet still gets a click listener, so the
    // layout must give this id a TextView or subclass.
    view = Utils.findRequiredView(source, R.id.clubViewDirectoryLink, "field 'mDirectoryLinkView' and method 'handleDirectoryLinkClick'");
    target.mDirectoryLinkView = Utils.castView(view, R.id.clubViewDirectoryLink, "field 'mDirectoryLinkView'", TextView.class);
    directoryLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleDirectoryLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clubViewRequestAccessButton, "field 'mRequestAccessButton' and method 'handleRequestAccessClick'");
    target.mRequestAccessButton = Utils.castView(view, R.id.clubViewRequestAccessButton, "field 'mRequestAccessButton'", Button.class);
    requestAccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleRequestAccessClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clubViewCancelAccessRequest, "field 'mCancelAccessRequestButton' and method 'handleCancelRequestAccessClick'");
    target.mCancelAccessRequestButton = Utils.castView(view, R.id.clubViewCancelAccessRequest, "field 'mCancelAccessRequestButton'", Button.class);
    cancelAccessRequestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelRequestAccessClick();
      }
    });
    // Also bound in ClubSearchResultView_ViewBinding under the same id and handler name, so both
    // layouts share this id.
    view = Utils.findRequiredView(source, R.id.clubViewClaimClubButton, "field 'mClaimClubButton' and method 'handleClaimClubClick'");
    target.mClaimClubButton = Utils.castView(view, R.id.clubViewClaimClubButton, "field 'mClaimClubButton'", Button.class);
    claimClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClaimClubClick();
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
    ClubMapOverlayView target = this.target;
    // A second call throws here, before any listener is touched or super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectButton = null;
    target.mLocationView = null;
    target.mDirectoryLinkView = null;
    target.mRequestAccessButton = null;
    target.mCancelAccessRequestButton = null;
    target.mClaimClubButton = null;
    target.mAcceptInvitationButton = null;
    target.mDeclineInvitationButton = null;

    // Removing listeners frees each anonymous class's captured target, which stays reachable
    // through the views otherwise.
    selectButtonView.setOnClickListener(null);
    selectButtonView = null;
    directoryLinkView.setOnClickListener(null);
    directoryLinkView = null;
    requestAccessView.setOnClickListener(null);
    requestAccessView = null;
    cancelAccessRequestView.setOnClickListener(null);
    cancelAccessRequestView = null;
    claimClubView.setOnClickListener(null);
    claimClubView = null;
    acceptInvitationView.setOnClickListener(null);
    acceptInvitationView = null;
    declineInvitationView.setOnClickListener(null);
    declineInvitationView = null;

    // Last step, so the base clears icon, name and its own target only after this level is done.
    super.unbind();
  }
}
