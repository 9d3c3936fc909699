/*
 * Extends PeriodCalendarEditView_ViewBinding with a day label and a continue button whose
 * debounced click goes to handleContinueClick. The base constructor binds all the edit controls
 * first. Unbind releases the two extra fields and the listener, then calls the base unbind, which
 * clears the base fields and has its own already-cleared check.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SignUpPeriodCalendarEditView_ViewBinding extends PeriodCalendarEditView_ViewBinding
{

    /**
     * Separate from the base class's private target field; each class clears and checks its own.
     */
    private SignUpPeriodCalendarEditView target;
    private View continueClickView;

    public SignUpPeriodCalendarEditView_ViewBinding(SignUpPeriodCalendarEditView target)
    {
        this(target, target);
    }


    public SignUpPeriodCalendarEditView_ViewBinding(SignUpPeriodCalendarEditView target, View source)
    {
        // Binds all the base edit controls first, so a missing required base view throws before
        // this class's lookups run.
        super(target, source);
        this.target = target;

        // Required here even though the base binding treats the day spinner as optional.
        target.mDayLabelView = Utils.findRequiredViewAsType(source, R.id.periodCalendarEditDayLabel, "field 'mDayLabelView'", TextView.class);

        View continueButton = Utils.findRequiredView(source, R.id.periodCalendarContinueButton, "field 'mContinueButton' and method 'handleContinueClick'");
        target.mContinueButton = Utils.castView(continueButton, R.id.periodCalendarContinueButton, "field 'mContinueButton'", Button.class);
        this.continueClickView = continueButton;
        continueButton.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleContinueClick();
            }
        });
    }


    @Override
    public void unbind()
    {
        SignUpPeriodCalendarEditView target = this.target;

        if (target != null)
        {
            this.target = null;

            target.mDayLabelView = null;
            target.mContinueButton = null;

            // Detached without a check, because the constructor throws if the button is missing.
            continueClickView.setOnClickListener(null);
            continueClickView = null;

            // The base unbind then clears the base fields and listeners; it throws if those
            // bindings were already cleared.
            super.unbind();
        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
