/*
 * Binds an AvailabilityLinkShareFragment to its contact container, a MultiLevelRadioGroup. It
 * attaches debounced click handlers to the cancel, send-link and more-options views, which call
 * handleCancelClick, handleSendLinkClick and handleMoreOptionsClick. Those three views are not
 * stored in the fragment and are kept here only so that unbind can remove their listeners. All
 * four lookups are required, so a missing id throws while binding. unbind runs once: it clears
 * mContactContainer, then detaches and drops each click view.
 */
package com.pelnenix.android.easycoach.tutorial.ui.availabilitylink;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.MultiLevelRadioGroup;

public class AvailabilityLinkShareFragment_ViewBinding implements Unbinder {
  private AvailabilityLinkShareFragment target;

  private View cancelClickView;

  private View sendLinkClickView;

  private View moreOptionsClickView;

  public AvailabilityLinkShareFragment_ViewBinding(
      final AvailabilityLinkShareFragment target, View source) {
    this.target = target;

    View view;
    target.mContactContainer = Utils.findRequiredViewAsType(source, R.id.availabilityLinkShareContactsContainer, "field 'mContactContainer'", MultiLevelRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.availabilityLinkShareCancel, "method 'handleCancelClick'");
    cancelClickView = view;
    // DebouncingOnClickListener ignores any debounced click that arrives before the re-enable
    // posted by the previous one has run, so a fast double tap calls handleCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.availabilityLinkShareSendLink, "method 'handleSendLinkClick'");
    sendLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSendLinkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.availabilityLinkShareMoreOptions, "method 'handleMoreOptionsClick'");
    moreOptionsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMoreOptionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    AvailabilityLinkShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactContainer = null;

    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    sendLinkClickView.setOnClickListener(null);
    sendLinkClickView = null;
    moreOptionsClickView.setOnClickListener(null);
    moreOptionsClickView = null;
  }
}
