/*
 * A member row where a plus or minus sign can take the place of the member icon. showPlusSign and
 * showMinusSign each hide the other sign, show or hide their own by the flag, and then call
 * showIconAndLetter. That call hides the icon only when the sign is shown and showIcon is true.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class MemberPlusMinusView extends SimpleMemberView {

    protected ImageView mMinusView;
    protected ImageView mPlusView;

    int mNameViewPadding;

    public MemberPlusMinusView(Context context) {
        super(context);
        initViews();
    }

    public MemberPlusMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberPlusMinusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mMinusView = findViewById(R.id.memberViewMinus);
        mPlusView = findViewById(R.id.memberViewPlus);

        mNameViewPadding = getResources().getDimensionPixelSize(R.dimen.member_view_padding_left);
    }

    public void showPlusSign(boolean show, boolean showIcon) {
        ViewUtils.setVisibility(mMinusView, false);
        ViewUtils.setVisibility(mPlusView, show);
        // For example, show=true with showIcon=true passes false, so the icon is hidden and the
        // sign stands in its place. show=false always brings the icon back.
        showIconAndLetter(!show || !showIcon);
    }

    public void showMinusSign(boolean show, boolean showIcon) {
        ViewUtils.setVisibility(mPlusView, false);
        ViewUtils.setVisibility(mMinusView, show);
        showIconAndLetter(!show || !showIcon);
    }

    /**
     * Hiding makes the letter text fully transparent (alpha 0) and removes the name's left
     * padding, so the name moves into the freed space. Showing restores white text and the padding
     * read from member_view_padding_left.
     */
    public void showIconAndLetter(boolean show) {
        if (show) {
            ViewUtils.setVisibility(View.VISIBLE, getIconView());
            getLetterView().setTextColor(0xFFFFFFFF);
            ViewUtils.setPaddingLeftPx(getNameView(), mNameViewPadding);
        } else {
            ViewUtils.setVisibility(View.GONE, getIconView());
            getLetterView().setTextColor(0x00000000);
            ViewUtils.setPaddingLeftPx(getNameView(), 0);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_plus_minus;
    }
}
