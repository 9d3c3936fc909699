/*
 * Shows a community post's author with the posting time on a second line of the name label, the
 * time smaller and in the secondary text colour. Callers use setMember(member, postedAt), which
 * formats the time before handing the member to the base row.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.DateTime;

public class MemberCommunityPostAuthorView extends SimpleMemberView {

    private String mPostedAt;
    int mColorTextSecondary;

    public MemberCommunityPostAuthorView(Context context) {
        this(context, null);
    }

    public MemberCommunityPostAuthorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberCommunityPostAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        ViewUtils.setPaddingLeft(getNameView(), R.dimen.item_size_medium);
        mColorTextSecondary = ContextCompat.getColor(getContext(), R.color.text_secondary);
    }

    /**
     * mPostedAt must be set before any initName call, since initName calls mPostedAt.length() and
     * would throw on null.
     */
    public void setMember(Member member, DateTime postedAtDateTime) {
        mPostedAt = DateUtils.shortDateTime(postedAtDateTime);

        super.setMember(member);
    }

    /**
     * Both spans start at the total length minus the time length: for the name "Bo" and a
     * 9-character time the text has 12 characters, and both spans cover 3 to 12, leaving the name
     * unstyled.
     */
    @Override
    void initName(Member member) {
        String text = member.getName() + "\n" + mPostedAt;
        Spannable styledString = new SpannableString(text);
        styledString.setSpan(new ForegroundColorSpan(mColorTextSecondary), styledString.length() - mPostedAt.length(), styledString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styledString.setSpan(new RelativeSizeSpan(0.8f), styledString.length() - mPostedAt.length(), styledString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getNameView().setText(styledString);
    }
}
