/*
 * Extends the member-selection binding for SelectCalendarEntryInviteesFragment. The parent binds
 * the members list first, then this class adds a required search field and optional save and
 * cancel buttons. unbind clears this layer's field and listeners before handing off to the
 * parent's unbind, so each layer tears down what it set up.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ClearableEditText;

public class SelectCalendarEntryInviteesFragment_ViewBinding extends SelectMembersFragment_ViewBinding {
  /**
   * Kept separately from the parent's private target and typed as the subclass, so this class can
   * set and clear its own fields.
   */
  private SelectCalendarEntryInviteesFragment target;

  private View view7f080497;

  private View view7f0800fe;

  public SelectCalendarEntryInviteesFragment_ViewBinding(
      final SelectCalendarEntryInviteesFragment target, View source) {
    // super runs first, so a missing members list fails the parent's required lookup before any of
    // this class's bindings are made.
    super(target, source);

    this.target = target;

    View view;
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.selectMembersSearch, "field 'mSearchEditText'", ClearableEditText.class);
    // Save and cancel are looked up with findViewById, so layouts lacking either button still bind
    // and the matching field stays null.
    view = source.findViewById(R.id.saveButton);
    if (view != null) {
      view7f080497 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.handleSaveClick();
        }
      });
    }
    view = source.findViewById(R.id.cancelButton);
    if (view != null) {
      view7f0800fe = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.handleCancelClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    SelectCalendarEntryInviteesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;

    if (view7f080497 != null) {
      view7f080497.setOnClickListener(null);
      view7f080497 = null;
    }
    if (view7f0800fe != null) {
      view7f0800fe.setOnClickListener(null);
      view7f0800fe = null;
    }

    // Called last; on a second unbind this class's own check throws before the parent is reached.
    super.unbind();
  }
}
