/*
 * Connects a MemberQuickContactView to its email, phone and divider views after the shared member
 * binding runs. Clicks on email and phone go through debounced listeners to handleEmailClick and
 * handlePhoneClick, and neither handler gets the clicked view. The clicked views are also kept
 * here so that unbind can detach them; unbind then nulls the target's fields and calls the base
 * unbind.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberQuickContactView_ViewBinding extends AbsMemberView_ViewBinding
{

    private MemberQuickContactView target;

    private View emailClickView;
    private View phoneClickView;

    public MemberQuickContactView_ViewBinding(MemberQuickContactView target)
    {
        this(target, target);
    }


    public MemberQuickContactView_ViewBinding(MemberQuickContactView target, View source)
    {
        super(target, source);
        this.target = target;

        View view;
        // Stored as a plain View with no cast, so any view type with this id is accepted.
        view = Utils.findRequiredView(source, R.id.memberViewQuickContactEmail, "field 'mEmailView' and method 'handleEmailClick'");
        target.mEmailView = view;

        emailClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.handleEmailClick();
            }
        });

        // The view variable is reused; the email view is already stored in emailClickView, so
        // nothing is lost.
        view = Utils.findRequiredView(source, R.id.memberViewQuickContactPhone, "field 'mPhoneView' and method 'handlePhoneClick'");
        target.mPhoneView = view;

        phoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.handlePhoneClick();
            }
        });

        // The divider gets no listener, so it needs no field here for unbind to detach.
        target.mDividerView = Utils.findRequiredView(source, R.id.memberViewQuickContactDivider, "field 'mDividerView'");

        // The padding is read in whole pixels from the margin_tiny dimension.
        target.mVerticalPadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny);
    }


    @Override
    public void unbind()
    {
        MemberQuickContactView target = this.target;

        if (target != null)
        {
            this.target = null;

            target.mEmailView = null;
            target.mPhoneView = null;
            target.mDividerView = null;

            // Listeners are removed unconditionally, because the constructor would have thrown if
            // either view were missing.
            emailClickView.setOnClickListener(null);
            emailClickView = null;

            phoneClickView.setOnClickListener(null);
            phoneClickView = null;

            super.unbind();
        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
