/*
 * Shows one calendar-entry invitee as a list row: the member's name with an email line under it,
 * two status buttons for going and declined, and an overflow menu. Callers bind it through the
 * five-argument setMember, which stores the email and permission flags before the superclass
 * renders the member and then styles the status buttons. The one-argument form throws. Taps on the
 * row, on the status buttons and on the menu items go to one OnCalendarEntryInviteeClickListener
 * along with getListPosition(), and each one is dropped when no listener is set.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Utils;

public class MemberInviteeView extends SimpleMemberView implements PopupMenu.OnMenuItemClickListener {
    private OnCalendarEntryInviteeClickListener mOnCalendarEntryInviteeClickListener;

    protected ImageView mGoingView;
    protected ImageView mDeclinedView;
    protected ImageView mMenuView;
    protected View mRootView;

    int mColorDeclined;
    int mColorGoing;

    String mEmailNotSet;
    private String mMemberEmail;
    int mColorNoEmail;
    int mColorHasEmail;
    int mPaddingVertical;
    private boolean mMemberHasEmail;
    private boolean mIsChangingStatusAllowed;

    /**
     * Every callback carries this view and its list position, so the host can map a tap back to
     * its item. The status callback also carries the fixed status of the button that was tapped.
     */
    public interface OnCalendarEntryInviteeClickListener {
        void onCalendarInviteeStatusClick(View view, int position, CalendarEntryInvitee.InviteeStatus status);
        void onCalendarInviteeClick(View view, int position);
        void onCalendarInviteeSendInviteClick(View view, int position);
        void onCalendarInviteeSendAvailabilityLinkClick(View view, int position);
    }

    public MemberInviteeView(Context context) {
        super(context);
        initViews();
    }

    public MemberInviteeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberInviteeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Looks up the child views and pads the row by the tiny margin at top and bottom. It resolves
     * the colors and the placeholder text once, so each later rebind reuses them.
     */
    private void initViews() {
        mGoingView = findViewById(R.id.memberViewCalendarInviteeGoing);
        mDeclinedView = findViewById(R.id.memberViewCalendarInviteeDeclined);
        mMenuView = findViewById(R.id.memberViewCalendarInviteeMenu);
        mRootView = findViewById(R.id.memberViewCalendarInvitee);

        int margin = getResources().getDimensionPixelSize(R.dimen.margin_tiny);
        setPadding(0, margin, 0, margin);

        Resources resources = getResources();
        mColorDeclined = ContextCompat.getColor(getContext(), R.color.calendar_entry_invitee_status_declined);
        mColorGoing = ContextCompat.getColor(getContext(), R.color.calendar_entry_invitee_status_going);
        mEmailNotSet = resources.getString(R.string.fragment_calendar_entry_invitees_email_not_set);

        mColorHasEmail = ContextCompat.getColor(getContext(), R.color.text_primary);
        mColorNoEmail = ContextCompat.getColor(getContext(), R.color.red);

        // The menu icon opens the popup, a tap anywhere on the row reports a member click, and
        // each status icon reports its own fixed status.
        mMenuView.setOnClickListener(this::handleMenuClick);
        mRootView.setOnClickListener(v -> handleMemberClick());

        mGoingView.setOnClickListener(this::handleInviteeStatusGoingClick);
        mDeclinedView.setOnClickListener(this::handleInviteeStatusDeclinedClick);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_calendar_invitee;
    }

    /**
     * Final and throwing, so no caller can bind a member without the email and status data this
     * row needs. The five-argument overload reaches the superclass version through super.
     */
    @Override
    public final void setMember(Member member) {
        throw new UnsupportedOperationException("Use setMember with multiple parameters instead");
    }

    @Override
    void initName(Member member) {
        String email = mMemberHasEmail ? mMemberEmail : mEmailNotSet;
        int color = mMemberHasEmail ? mColorHasEmail : mColorNoEmail;

        Spannable spannable = new SpannableString(member.getName() + "\n" + email);
        spannable.setSpan(new ForegroundColorSpan(color),
                spannable.length() - email.length(), spannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.80f),
                spannable.length() - email.length(), spannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        getNameView().setText(spannable);
    }

    public void setOnCalendarEntryInviteeClickListener(OnCalendarEntryInviteeClickListener listener) {
        mOnCalendarEntryInviteeClickListener = listener;
    }

    public void setMember(Member member, CalendarEntryInvitee.InviteeStatus status, String email, boolean hasEmail, boolean isChangingStatusAllowed) {
        // initName and handleMenuClick read these fields instead of taking parameters, so they are
        // stored before super.setMember.
        mMemberEmail = email;
        mMemberHasEmail = hasEmail;
        mIsChangingStatusAllowed = isChangingStatusAllowed;
        super.setMember(member);

        // GOING and DECLINED each highlight exactly one button. DEFAULT, PENDING and any other
        // status leave both buttons in the inactive style.
        switch (status) {
            case DEFAULT:
            case PENDING:
                deactivateButton(mDeclinedView, mColorDeclined);
                deactivateButton(mGoingView, mColorGoing);
                break;

            case GOING:
                activateButton(mGoingView, mColorGoing);
                deactivateButton(mDeclinedView, mColorDeclined);
                break;

            case DECLINED:
                activateButton(mDeclinedView, mColorDeclined);
                deactivateButton(mGoingView, mColorGoing);
                break;

            default:
                deactivateButton(mDeclinedView, mColorDeclined);
                deactivateButton(mGoingView, mColorGoing);
                break;
        }
    }

    /**
     * The active style fills the background with the status color and tints the icon with -1,
     * which as an ARGB int is 0xFFFFFFFF, opaque white.
     */
    private void activateButton(ImageView view, int color) {
        view.setBackgroundColor(color);
        view.setColorFilter(-1);
    }

    /**
     * The inactive style is the reverse of activateButton: it restores the item background
     * drawable and tints the icon itself with the status color.
     */
    private void deactivateButton(ImageView view, int color) {
        view.setBackgroundResource(R.drawable.item_background);
        view.setColorFilter(color);
    }

    /**
     * The menu is rebuilt on every tap, so it follows the flags from the latest setMember. "Send
     * invite" appears only when the member has an email and status changes are allowed, while
     * "send link" is always added.
     */
    public void handleMenuClick(View view) {
        PopupMenu popupMenu = Utils.createPopupMenu(getContext(), view);
        if (mMemberHasEmail && mIsChangingStatusAllowed) {
            popupMenu.getMenu().add(0, R.id.menu_invitee_send_invites, 0,
                    R.string.fragment_calendar_entry_invitees_send_invite);
        }
        popupMenu.getMenu().add(0, R.id.menu_invitee_send_link, 0,
                R.string.fragment_calendar_entry_invitees_send_link);

        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.show();
    }

    public void handleMemberClick() {
        if (mOnCalendarEntryInviteeClickListener != null) {
            mOnCalendarEntryInviteeClickListener.onCalendarInviteeClick(this, getListPosition());
        }
    }

    public void handleInviteeStatusGoingClick(View view) {
        if (mOnCalendarEntryInviteeClickListener != null) {
            mOnCalendarEntryInviteeClickListener.onCalendarInviteeStatusClick(this, getListPosition(),
                    CalendarEntryInvitee.InviteeStatus.GOING);
        }
    }

    public void handleInviteeStatusDeclinedClick(View view) {
        if (mOnCalendarEntryInviteeClickListener != null) {
            mOnCalendarEntryInviteeClickListener.onCalendarInviteeStatusClick(this, getListPosition(),
                    CalendarEntryInvitee.InviteeStatus.DECLINED);
        }
    }

    /**
     * Returns true only when the item has one of the two known ids and a listener received it. An
     * unknown id or a missing listener returns false, so the click counts as unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.menu_invitee_send_invites) {
            if (mOnCalendarEntryInviteeClickListener != null) {
                mOnCalendarEntryInviteeClickListener.onCalendarInviteeSendInviteClick(this, getListPosition());
                return true;
            }
        } else if (id == R.id.menu_invitee_send_link) {
            if (mOnCalendarEntryInviteeClickListener != null) {
                mOnCalendarEntryInviteeClickListener.onCalendarInviteeSendAvailabilityLinkClick(this, getListPosition());
                return true;
            }
        }

        return false;
    }
}
