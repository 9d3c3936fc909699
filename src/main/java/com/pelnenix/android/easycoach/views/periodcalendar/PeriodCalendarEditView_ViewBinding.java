/*
 * Connects a PeriodCalendarEditView to its edit controls. Activity, start time and duration are
 * required and always get debounced click listeners. Day, location, coaches, save, cancel and
 * delete are optional, so layouts without them still bind. Each listener calls one handler on the
 * target. Unbind nulls the target's fields and detaches listeners, guarding only the optional
 * ones. Unbind must run exactly once.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

/**
 * Implements Unbinder directly, so there is no base binding to call from either the constructor or
 * unbind.
 */
public class PeriodCalendarEditView_ViewBinding implements Unbinder
{
    private PeriodCalendarEditView target;
    private View activityClickView;
    private View startTimeClickView;
    private View durationClickView;
    private View coachesClickView;
    private View locationClickView;
    private View doneClickView;
    private View cancelClickView;
    private View deleteClickView;

    public PeriodCalendarEditView_ViewBinding(PeriodCalendarEditView target)
    {
        this(target, target);
    }


    public PeriodCalendarEditView_ViewBinding(PeriodCalendarEditView target, View source)
    {
        this.target = target;

        View view;
        // The three required views throw at bind time if they are missing, which unbind relies on.
        view = Utils.findRequiredView(source, R.id.periodCalendarEditActivity, "field 'mActivityButton' and method 'handleActivityClick'");
        target.mActivityButton = view;

        activityClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleActivityClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.periodCalendarEditStartTime, "field 'mStartTimeButton' and method 'handleTimeClick'");
        target.mStartTimeButton = view;

        startTimeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleTimeClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.periodCalendarEditDuration, "field 'mDurationButton' and method 'handleDurationClick'");
        target.mDurationButton = view;

        durationClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleDurationClick();
            }
        });

        // Returns null if the layout has no such view, and throws only if a view is present but is
        // not a Spinner.
        target.mDayButton = Utils.findOptionalViewAsType(source, R.id.periodCalendarEditDay, "field 'mDayButton'", Spinner.class);

        // The target field is assigned even when the lookup gives null, so the target must handle
        // a missing location view.
        view = source.findViewById(R.id.periodCalendarEditLocation);
        target.mLocationButton = view;
        if (view != null)
        {
            locationClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View ex)
                {
                    target.handleLocationClick();
                }
            });
        }

        view = source.findViewById(R.id.periodCalendarEditCoaches);
        target.mCoachesButton = view;
        if (view != null)
        {
            coachesClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View ex)
                {
                    target.handleCoachesClick();
                }
            });
        }

        // The result of findViewById may be null here; it is cast for the field, and the listener
        // is set only after the null check.
        view = source.findViewById(R.id.saveButton);
        target.mDoneButton = Utils.castView(view, R.id.saveButton, "field 'mDoneButton'", TextView.class);
        if (view != null)
        {
            doneClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View ex)
                {
                    target.handleDoneButtonClick();
                }
            });
        }

        // The cancel button is not stored on the target; it is tracked only so its listener can be
        // removed.
        view = source.findViewById(R.id.cancelButton);
        if (view != null)
        {
            cancelClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View ex)
                {
                    target.handleCancelButtonClick();
                }
            });
        }

        // Uses the same id as the compact view's delete button and calls a handler of the same
        // name.
        view = source.findViewById(R.id.periodCalendarEditDeleteButton);
        if (view != null)
        {
            deleteClickView = view;
            view.setOnClickListener(new DebouncingOnClickListener()
            {
                public void doClick(View ex)
                {
                    target.handleDeleteClick();
                }
            });
        }
    }


    @Override
    public void unbind()
    {
        PeriodCalendarEditView target = this.target;

        if (target != null)
        {
            // Nulled first, so a second unbind throws rather than touching already-cleared fields.
            this.target = null;

            target.mActivityButton = null;
            target.mStartTimeButton = null;
            target.mDurationButton = null;
            target.mDayButton = null;
            target.mLocationButton = null;
            target.mCoachesButton = null;
            target.mDoneButton = null;

            // These three are detached without a null check, since binding would have failed if
            // they were absent.
            activityClickView.setOnClickListener(null);
            activityClickView = null;

            startTimeClickView.setOnClickListener(null);
            startTimeClickView = null;

            durationClickView.setOnClickListener(null);
            durationClickView = null;

            // Optional views may be null because they were absent from the layout, so each detach
            // is guarded.
            if (locationClickView != null)
            {
                locationClickView.setOnClickListener(null);
                locationClickView = null;
            }

            if (coachesClickView != null)
            {
                coachesClickView.setOnClickListener(null);
                coachesClickView = null;
            }

            if (doneClickView != null)
            {
                doneClickView.setOnClickListener(null);
                doneClickView = null;
            }

            if (cancelClickView != null)
            {
                cancelClickView.setOnClickListener(null);
                cancelClickView = null;
            }

            if (deleteClickView != null)
            {
                deleteClickView.setOnClickListener(null);
                deleteClickView = null;
            }

        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
