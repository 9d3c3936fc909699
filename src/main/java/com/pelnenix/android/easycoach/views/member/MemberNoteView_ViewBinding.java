/*
 * Connects a MemberNoteView to its layout on top of the shared member binding. It binds the
 * message and creation-time text views and the overflow menu button, whose debounced click goes to
 * handleOverflowMenuClick. Unbind clears these fields, removes the listener and then lets the base
 * binding clear its own state; a second call throws.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberNoteView_ViewBinding extends AbsMemberView_ViewBinding
{
    private MemberNoteView target;

    private View menuButtonClickView;

    public MemberNoteView_ViewBinding(MemberNoteView target)
    {
        this(target, target);
    }


    public MemberNoteView_ViewBinding(MemberNoteView target, View source)
    {
        super(target, source);
        this.target = target;

        // Both lookups throw if the id is missing or the view is not a TextView.
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.memberNoteViewMessage, "field 'mMessageView'", TextView.class);
        target.mCreatedAtView = Utils.findRequiredViewAsType(source, R.id.memberNoteViewCreatedAt, "field 'mCreatedAtView'", TextView.class);

        View view;
        // Found once and used twice: it is cast and stored as mMenuButton, and it also receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.memberNoteViewMenuButton, "field 'mMenuButton' and method 'handleOverflowMenuClick'");
        target.mMenuButton = Utils.castView(view, R.id.memberNoteViewMenuButton, "field 'mMenuButton'", ImageButton.class);

        menuButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View ex)
            {
                target.handleOverflowMenuClick(ex);
            }
        });
    }


    @Override
    public void unbind()
    {
        MemberNoteView target = this.target;

        if (target != null)
        {
            // Clearing this first makes any later unbind call throw instead of running twice.
            this.target = null;

            target.mMessageView = null;
            target.mCreatedAtView = null;
            target.mMenuButton = null;

            menuButtonClickView.setOnClickListener(null);
            menuButtonClickView = null;

            // Called only after this class has released its own fields.
            super.unbind();
        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
