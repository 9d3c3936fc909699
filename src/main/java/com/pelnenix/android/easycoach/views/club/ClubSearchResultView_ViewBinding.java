/*
 * Binds a ClubSearchResultView: after the base sets icon and name, it stores the location text and
 * the claim and request-access buttons on the target and attaches debounced click listeners
 * calling the matching handlers. Unbind nulls those fields, detaches both listeners, then hands
 * over to the base unbind.
 */
package com.pelnenix.android.easycoach.views.club;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubSearchResultView_ViewBinding extends AbsClubView_ViewBinding {
  /**
   * Separate from the base's private target; null here marks this level as unbound.
   */
  private ClubSearchResultView target;

  private View claimClubView;
  private View requestAccessView;

  public ClubSearchResultView_ViewBinding(ClubSearchResultView target) {
    this(target, target);
  }

  /**
   * The base constructor runs first; any missing or wrongly typed view throws before the target is
   * fully wired.
   */
  public ClubSearchResultView_ViewBinding(final ClubSearchResultView target, View source) {
    super(target, source);
    this.target = target;

    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.clubViewLocation, "field 'mLocationView'", TextView.class);
    View view;
    // Bound to the same handler name used by the map overlay binding, so both views must declare
    // handleClaimClubClick.
    view = Utils.findRequiredView(source, R.id.clubViewClaimClubButton, "field 'mClaimClubButton' and method 'handleClaimClubClick'");
    target.mClaimClubButton = Utils.castView(view, R.id.clubViewClaimClubButton, "field 'mClaimClubButton'", Button.class);
    claimClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleClaimClubClick();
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
  }

  @Override
  public void unbind() {
    ClubSearchResultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationView = null;
    target.mClaimClubButton = null;
    target.mRequestAccessButton = null;

    // The binding's own view references are needed here since the target's button fields were just
    // nulled.
    claimClubView.setOnClickListener(null);
    claimClubView = null;
    requestAccessView.setOnClickListener(null);
    requestAccessView = null;

    // Called last so the base clears its fields and marker after this level.
    super.unbind();
  }
}
