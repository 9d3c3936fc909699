/*
 * Binds the text views that show a period calendar entry: day, activity, location and coaches.
 * Only the day view is optional. There are no listeners, so unbind only nulls the four fields.
 * PeriodCalendarCompactView_ViewBinding builds on this class.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class PeriodCalendarView_ViewBinding implements Unbinder
{
    private PeriodCalendarView target;

    public PeriodCalendarView_ViewBinding(PeriodCalendarView target)
    {
        this(target, target);
    }


    public PeriodCalendarView_ViewBinding(PeriodCalendarView target, View source)
    {
        this.target = target;

        // Null when the layout has no day view; the other three lookups throw instead.
        target.mDayView = Utils.findOptionalViewAsType(source, R.id.periodCalendarDay, "field 'mDayView'", TextView.class);
        // Each of these throws if the id is missing or the view is not a TextView.
        target.mActivityView = Utils.findRequiredViewAsType(source, R.id.periodCalendarActivity, "field 'mActivityView'", TextView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.periodCalendarLocation, "field 'mLocationView'", TextView.class);
        target.mCoachesView = Utils.findRequiredViewAsType(source, R.id.periodCalendarCoaches, "field 'mCoachesView'", TextView.class);
    }


    @Override
    public void unbind()
    {
        PeriodCalendarView target = this.target;

        if (target != null)
        {
            // Cleared before the fields, so a second call throws.
            this.target = null;

            target.mDayView = null;
            target.mActivityView = null;
            target.mLocationView = null;
            target.mCoachesView = null;

        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
