/*
 * Binds a placeholder screen's title, description, hexagon icon and refresh button onto
 * ClubAppPlaceholderFragment. The refresh button also calls handleRefreshClick through a
 * debouncing click listener. The constructor and unbind mirror each other: every field set in one
 * is nulled in the other, and the one listener added is removed.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.HexagonImageView;

public class ClubAppPlaceholderFragment_ViewBinding implements Unbinder {
  private ClubAppPlaceholderFragment target;

  private View view7f080124;

  public ClubAppPlaceholderFragment_ViewBinding(final ClubAppPlaceholderFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.clubAppPlaceholderTitle, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.clubAppPlaceholderDescription, "field 'mDescriptionView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.clubAppPlaceholderIcon, "field 'mIconView'", HexagonImageView.class);
    // The description names both the field and the method, so an error about a missing view points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.clubAppPlaceholderRefresh, "field 'mRefreshButton' and method 'handleRefreshClick'");
    // castView throws if the found view is not a Button, so the listener is attached only after
    // this succeeds.
    target.mRefreshButton = Utils.castView(view, R.id.clubAppPlaceholderRefresh, "field 'mRefreshButton'", Button.class);
    view7f080124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClubAppPlaceholderFragment target = this.target;
    // Throws if unbind already ran, because target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mIconView = null;
    target.mRefreshButton = null;

    view7f080124.setOnClickListener(null);
    view7f080124 = null;
  }
}
