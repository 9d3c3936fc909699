/*
 * A member row for quick contact actions: a name plus email and phone buttons, each shown only
 * when the contact has that value. Taps are reported with the bound Contact to an
 * OnMemberQuickContactClickListener. Binding goes through setMember(Member, Contact), which works
 * without a member by falling back to the contact's full name. The one-argument setMember throws.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class MemberQuickContactView extends SimpleMemberView {
    protected View mEmailView;
    protected View mPhoneView;
    protected View mDividerView;
    int mVerticalPadding;

    private Contact mContact;
    private OnMemberQuickContactClickListener mListener;
    
    public interface OnMemberQuickContactClickListener {
        void onQuickContactEmailClicked(Contact contact);
        void onQuickContactPhoneClicked(Contact contact);
    }

    public MemberQuickContactView(Context context) {
        super(context);
        initViews();
    }

    public MemberQuickContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberQuickContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mEmailView = findViewById(R.id.memberViewQuickContactEmail);
        mPhoneView = findViewById(R.id.memberViewQuickContactPhone);
        mDividerView = findViewById(R.id.memberViewQuickContactDivider);

        mEmailView.setOnClickListener(v -> handleEmailClick());
        mPhoneView.setOnClickListener(v -> handlePhoneClick());

        // Only bottom padding is set, to the tiny margin. The top and sides stay at zero.
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_tiny);
        setPadding(0, 0, 0, margin);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_quick_contact;
    }

    /**
     * Final and throwing, so callers cannot bind without a Contact, which the button visibility
     * and the click handlers depend on. The two-argument overload calls the superclass version
     * directly.
     */
    @Override
    public final void setMember(Member member) {
        throw new UnsupportedOperationException("Use setMember with multiple parameters instead");
    }

    public void setMember(Member member, Contact contact) {
        // The letter and icon show only for athletes, and the divider shows only for non-athletes,
        // so exactly one of the two appears.
        boolean isAthlete = contact.isAthlete();
        ViewUtils.setVisibility(isAthlete, getLetterView(), getIconView());
        ViewUtils.setVisibility(mDividerView, !isAthlete);

        // With no member, only the name text is filled from the contact, and the superclass member
        // binding is skipped.
        if (member != null) {
            super.setMember(member);
        } else {
            getNameView().setText(contact.getFullName());
        }

        // Stored for the click handlers, which pass it to the listener unchanged.
        this.mContact = contact;

        ViewUtils.setVisibility(mEmailView, contact.getEmail() != null);
        ViewUtils.setVisibility(mPhoneView, contact.getPhone() != null);
    }

    public void setOnMemberQuickContactClickListener(OnMemberQuickContactClickListener listener) {
        mListener = listener;
    }

    /**
     * Ignored when no listener is set. The same holds for handlePhoneClick.
     */
    void handleEmailClick() {
        if (mListener != null) {
            mListener.onQuickContactEmailClicked(mContact);
        }
    }

    void handlePhoneClick() {
        if (mListener != null) {
            mListener.onQuickContactPhoneClicked(mContact);
        }
    }
}
