/*
 * Binds the shared child views and resource values of an AbsCalendarEntryView, on top of the name
 * view bound by AbsCalendarObjectView_ViewBinding. The constructor calls super first, so the
 * parent's lookup runs before this class's own. Unbind clears this class's references before
 * delegating up, so teardown runs in reverse order of setup. Subclass bindings chain onto this one
 * the same way.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AbsCalendarEntryView_ViewBinding extends AbsCalendarObjectView_ViewBinding {
  /**
   * Held only so unbind can reach the view; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private AbsCalendarEntryView target;

  public AbsCalendarEntryView_ViewBinding(AbsCalendarEntryView target) {
    // Uses the view itself as the root for every lookup.
    this(target, target);
  }

  public AbsCalendarEntryView_ViewBinding(AbsCalendarEntryView target, View source) {
    super(target, source);

    this.target = target;

    // Required lookup: a layout without this id throws an IllegalStateException naming the field.
    target.mBackgroundView = Utils.findRequiredView(source, R.id.calendarObjectBackground, "field 'mBackgroundView'");
    // Plain findViewById, so the stripe may be absent from a layout, and the field is then null
    // instead of an exception.
    target.mColorStripeView = source.findViewById(R.id.calendarObjectColorStripe);
    target.mBackgroundStripeView = Utils.findRequiredView(source, R.id.calendarObjectBackgroundStripe, "field 'mBackgroundStripeView'");

    Context context = source.getContext();
    Resources res = context.getResources();

    // Resource values are read once at bind time; this class does not re-read them later.
    target.mIsPortrait = res.getBoolean(R.bool.portrait);

    target.mDateColor = ContextCompat.getColor(context, R.color.text_secondary);
    target.mTodayColor = ContextCompat.getColor(context, R.color.accent);
    target.mDateColorImportant = ContextCompat.getColor(context, R.color.text_primary);

    target.mBackgroundCornerRadius = res.getDimensionPixelSize(R.dimen.calendar_object_view_background_corner_radius);
  }

  @Override
  public void unbind() {
    AbsCalendarEntryView target = this.target;
    // A second call fails fast instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.mColorStripeView = null;
    target.mBackgroundStripeView = null;

    super.unbind();
  }
}
