/*
 * A member row with a checkbox whose state mirrors the member's checked flag each time a member is
 * set. Every constructor blocks descendant focus, so the checkbox does not take focus away from
 * the row.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;

public class MemberCheckableView extends SimpleMemberView {

    protected CheckBox mCheckBox;

    public MemberCheckableView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
    }

    public MemberCheckableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
    }

    public MemberCheckableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
    }

    private void initViews() {
        mCheckBox = findViewById(R.id.memberViewCheckBox);
    }

    /**
     * Keeps the base row behaviour, then syncs the checkbox from member.isChecked(); mCheckBox is
     * not null-checked.
     */
    @Override
    protected void onMemberSet(Member member) {
        super.onMemberSet(member);
        initCheck(member);
    }

    private void initCheck(Member member) {
        mCheckBox.setChecked(member.isChecked());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_checkable;
    }
}
