/*
 * A member row for birthdays that shows the member's name, tints the icon with the member's
 * colour, and through initAge puts the age in the letter view and a date string in its own text
 * view. Its onMemberSet replaces the superclass behaviour rather than extending it.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Res;

public class MemberBirthdayView extends SimpleMemberView {

    protected TextView mBirthdayDateView;

    public MemberBirthdayView(Context context) {
        this(context, null);
    }

    public MemberBirthdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberBirthdayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_birthday;
    }

    /**
     * The left padding is the large margin and the other three sides get the small one; this is
     * set in code once the views are bound.
     */
    private void initViews() {
        mBirthdayDateView = findViewById(R.id.memberViewBirthdayDate);
        final int margin = Res.dimen(R.dimen.margin_small);
        setPadding(Res.dimen(R.dimen.margin_large), margin, margin, margin);
    }

    @Override
    protected void onMemberSet(Member member) {
        initName(member);
        initBirthdayIcon(member);
    }

    private void initBirthdayIcon(Member member) {
        if(getIconView() != null) {
            getIconView().setColorFilter(getResources().getColor(member.getColorRes()));
        }
    }

    /**
     * Called separately from setMember; both targets are null-checked, so a layout without them
     * ignores the values.
     */
    public void initAge(int age, String birthdayDate) {
        if(getLetterView() != null) {
            getLetterView().setText(String.valueOf(age));
        }
        if(mBirthdayDateView != null) {
            mBirthdayDateView.setText(birthdayDate);
        }
    }
}
