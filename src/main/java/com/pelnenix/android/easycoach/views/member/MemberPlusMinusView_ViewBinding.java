/*
 * Binds the minus and plus image views of a MemberPlusMinusView after the shared member binding
 * has run, and reads one padding value into the target. No click listeners are set, so unbind only
 * nulls the two view fields before delegating to the base binding.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberPlusMinusView_ViewBinding extends AbsMemberView_ViewBinding
{
    private MemberPlusMinusView target;

    public MemberPlusMinusView_ViewBinding(MemberPlusMinusView target)
    {
        this(target, target);
    }


    public MemberPlusMinusView_ViewBinding(MemberPlusMinusView target, View source)
    {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or if the view is not an ImageView.
        target.mMinusView = Utils.findRequiredViewAsType(source, R.id.memberViewMinus, "field 'mMinusView'", ImageView.class);
        target.mPlusView = Utils.findRequiredViewAsType(source, R.id.memberViewPlus, "field 'mPlusView'", ImageView.class);

        Context context = source.getContext();

        // getDimensionPixelSize converts the dimension to whole pixels for the current display.
        target.mNameViewPadding = context.getResources().getDimensionPixelSize(R.dimen.member_view_padding_left);
    }


    @Override
    public void unbind()
    {
        MemberPlusMinusView target = this.target;

        if (target != null)
        {
            // A repeated unbind finds this null and throws.
            this.target = null;

            target.mMinusView = null;
            target.mPlusView = null;

            super.unbind();
        }
        else
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
