/*
 * Binds a MemberCommunityPostAuthorView through the shared member binding and adds one resolved
 * color to it.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;

public class MemberCommunityPostAuthorView_ViewBinding extends AbsMemberView_ViewBinding
{

    public MemberCommunityPostAuthorView_ViewBinding(MemberCommunityPostAuthorView target)
    {
        this(target, target);
    }


    public MemberCommunityPostAuthorView_ViewBinding(MemberCommunityPostAuthorView target, View source)
    {
        super(target, source);

        // The color is stored as a plain int, so there is nothing extra here for unbind to
        // release.
        target.mColorTextSecondary = ContextCompat.getColor(source.getContext(), R.color.text_secondary);
    }
}
