/*
 * Connects a MemberInviteeView to its layout. The shared member binding runs first; then the
 * going, declined, menu and whole-row views are found, and each gets a debounced click listener
 * that forwards to a handler on the target. Colors, a padding and a string are read from resources
 * into the target. The four clicked views are kept in fields so that unbind can detach their
 * listeners. Unbind may run only once; a second call throws.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberInviteeView_ViewBinding extends AbsMemberView_ViewBinding
{
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings have already
     * been cleared.
     */
    private MemberInviteeView target;

    /**
     * Each of these holds a view that got a listener, so unbind can remove it even though only two
     * of the four are also stored on the target.
     */
    private View memberClickView;
    private View menuClickView;
    private View goingClickView;
    private View declinedClickView;

    public MemberInviteeView_ViewBinding(MemberInviteeView target)
    {
        this(target, target);
    }


    public MemberInviteeView_ViewBinding(MemberInviteeView target, View source)
    {
        // The base binding runs before this class binds its own views.
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description text is used
        // only in that error message.
        view = Utils.findRequiredView(source, R.id.memberViewCalendarInviteeGoing, "field 'mGoingView' and method 'handleInviteeStatusGoingClick'");
        target.mGoingView = Utils.castView(view, R.id.memberViewCalendarInviteeGoing, "field 'mGoingView'", ImageView.class);

        goingClickView = view;
        // The debouncing listener ignores further clicks until the main thread has run again, so a
        // quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleInviteeStatusGoingClick(ex);
            }
        });

        view = Utils.findRequiredView(source, R.id.memberViewCalendarInviteeDeclined, "field 'mDeclinedView' and method 'handleInviteeStatusDeclinedClick'");
        target.mDeclinedView = Utils.castView(view, R.id.memberViewCalendarInviteeDeclined, "field 'mDeclinedView'", ImageView.class);

        declinedClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.handleInviteeStatusDeclinedClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.memberViewCalendarInviteeMenu, "method 'handleMenuClick'");

        menuClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleMenuClick(ex);
            }
        });

        view = Utils.findRequiredView(source, R.id.memberViewCalendarInvitee, "method 'handleMemberClick'");

        memberClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                // Unlike the other three handlers, this one is called without the clicked view.
                target.handleMemberClick();
            }
        });

        // Colors are resolved once through ContextCompat with the source view's context and kept
        // on the target as ints.
        Context context = source.getContext();
        Resources resources = context.getResources();

        target.mColorDeclined = ContextCompat.getColor(context, R.color.calendar_entry_invitee_status_declined);
        target.mColorGoing = ContextCompat.getColor(context, R.color.calendar_entry_invitee_status_going);
        target.mColorHasEmail = ContextCompat.getColor(context, R.color.text_primary);
        // This color is paired with mColorHasEmail; the target decides which one to apply.
        target.mColorNoEmail = ContextCompat.getColor(context, R.color.red);
        target.mPaddingVertical = resources.getDimensionPixelSize(R.dimen.margin_tiny);
        target.mEmailNotSet = resources.getString(R.string.fragment_calendar_entry_invitees_email_not_set);
    }


    @Override
    public void unbind()
    {
        MemberInviteeView target = this.target;

        if (target != null)
        {
            // Nulled before anything else, so a repeated call takes the else branch and throws.
            this.target = null;

            target.mGoingView = null;
            target.mDeclinedView = null;

            // Removing the listener drops the anonymous class, which captured target, so the view
            // no longer keeps the target reachable.
            goingClickView.setOnClickListener(null);
            goingClickView = null;

            declinedClickView.setOnClickListener(null);
            declinedClickView = null;

            menuClickView.setOnClickListener(null);
            menuClickView = null;

            memberClickView.setOnClickListener(null);
            memberClickView = null;

            // Runs last; the base binding keeps its own state and performs its own already-cleared
            // check.
            super.unbind();
        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
