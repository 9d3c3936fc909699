/*
 * A plain member row that only swaps in the member_view_crm layout and keeps all base behaviour.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;

import com.pelnenix.android.easycoach.R;

public class MemberCrmView extends SimpleMemberView {

    public MemberCrmView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_crm;
    }
}
