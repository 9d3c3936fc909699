/*
 * Binds the entry fragment's navigation container, two description web views and a
 * coach-description navigation item from an inflated view, on top of the bindings the base
 * container binding makes in the super call. Unbind reverses this and then hands off to the base
 * class. None of these lookups fails when a view is absent, so every field set here may be null.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment_ViewBinding;

public class CalendarEntryFragment_ViewBinding extends EasyCoachBaseContainerFragment_ViewBinding {
  private CalendarEntryFragment target;

  public CalendarEntryFragment_ViewBinding(CalendarEntryFragment target, View source) {
    super(target, source);

    this.target = target;

    // A plain lookup that leaves the field null, without an error, when the layout lacks this id.
    target.mNavigationContainer = source.findViewById(R.id.containerNavigationContainer);
    target.mDescriptionView = Utils.findOptionalViewAsType(source, R.id.calendarEntryDescription, "field 'mDescriptionView'", WebView.class);
    target.mCoachDescriptionView = Utils.findOptionalViewAsType(source, R.id.calendarEntryCoachDescription, "field 'mCoachDescriptionView'", WebView.class);
    target.mCoachDescriptionNavigationItem = Utils.findOptionalViewAsType(source, R.id.navigationItemCoachDescription, "field 'mCoachDescriptionNavigationItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CalendarEntryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationContainer = null;
    target.mDescriptionView = null;
    target.mCoachDescriptionView = null;
    target.mCoachDescriptionNavigationItem = null;

    // Runs last, after this class has cleared its own fields and its target.
    super.unbind();
  }
}
