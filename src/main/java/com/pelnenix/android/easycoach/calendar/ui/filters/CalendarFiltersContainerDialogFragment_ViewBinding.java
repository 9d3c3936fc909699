/*
 * Binds the filters dialog's view pager, tab layout and save button, and routes save and cancel
 * clicks to the fragment through debouncing listeners. Both clicked views are held in fields only
 * so that unbind can remove their listeners. Unbind also clears the fragment's fields and the
 * stored target, so it can run only once.
 */
package com.pelnenix.android.easycoach.calendar.ui.filters;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.R;

public class CalendarFiltersContainerDialogFragment_ViewBinding implements Unbinder {
  private CalendarFiltersContainerDialogFragment target;

  private View view7f0a0224;

  private View view7f0a0083;

  public CalendarFiltersContainerDialogFragment_ViewBinding(
      final CalendarFiltersContainerDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.calendarFiltersViewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.calendarFiltersTabLayout, "field 'mTabLayout'", TabLayout.class);
    // One lookup serves both the save button field and its click handler, and the description
    // names both for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'handleSaveClick'");
    // castView checks that the found view is a TextView and throws rather than assign a view of
    // the wrong type.
    target.mSaveButton = Utils.castView(view, R.id.saveButton, "field 'mSaveButton'", TextView.class);
    view7f0a0224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view7f0a0083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarFiltersContainerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mSaveButton = null;

    view7f0a0224.setOnClickListener(null);
    view7f0a0224 = null;
    view7f0a0083.setOnClickListener(null);
    view7f0a0083 = null;
  }
}
