/*
 * Member row for taking attendance: it inflates the subclass layout, looks up the name, letter and
 * icon views, status icons for present, late, excused, unexcused and sickness, and comment and
 * RSVP icons, and wires a click handler to each one present. Status and icon/name clicks forward
 * the stored list position to AttendanceListener; comment clicks open dialog fragments through a
 * FragmentManager set from outside. Callers set position, listener, fragment manager and comment
 * strings before clicks; setMember and setAttendanceMember skip null and pass data to the subclass
 * hooks that fill the views.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.AttendanceCommentDialogFragment;
import com.pelnenix.android.easycoach.fragments.SummaryCommentDialogFragment;

/**
 * Each member should have also a drawing/image (first letter of name - ic_drawer_group TextView on a colored background)
 * positioned to the left of Name TextView.
 */
public abstract class AbsAttendanceMemberView extends FrameLayout {
    protected TextView mNameView;
    protected TextView mLetterView;
    protected ImageView mIconView;

    protected View mCommentView;
    protected View mRsvpCommentView;
    protected View mRsvpIconView;
    protected View rsvpDefaultIconViewIcon;
    protected View mRsvpTitle;

    protected View mPresentView;
    protected View mLateView;
    protected View mExcusedView;
    protected View mUnexcusedView;
    protected View mSicknessView;

    /**
     * Nullable; with no listener the status and icon clicks are dropped, and the comment dialog is
     * opened without one.
     */
    private AttendanceListener        listener;
    private int                       mListPosition;
    /**
     * Needed for both comment dialogs; while null, comment clicks do nothing.
     */
    private FragmentManager           fragmentManager;
    /**
     * Read only when the comment icon is clicked, so the dialog gets the value set most recently,
     * which may be null.
     */
    private String                    comment;
    private String                    rsvpComment;

    public AbsAttendanceMemberView(Context context) {
        this(context, null);
    }

    public AbsAttendanceMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init must run before initViews because the lookups search the freshly inflated children;
     * getLayoutRes is called during this constructor, before subclass fields are initialized.
     */
    public AbsAttendanceMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initViews();
    }

    /**
     * Every instance gets the same id memberView, so the id cannot tell rows apart; the list
     * position does.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);
        setId(R.id.memberView);
    }

    /**
     * Each lookup may return null when the subclass layout lacks that view, so handlers are
     * attached only to views found; the RSVP icon and title views get no handler.
     */
    private void initViews() {
        mIconView = findViewById(R.id.memberViewIcon);
        mNameView = findViewById(R.id.memberViewName);
        mLetterView = findViewById(R.id.memberViewIconLetter);
        mPresentView = findViewById(R.id.presentViewIcon);
        mExcusedView = findViewById(R.id.excusedAbsenceViewIcon);
        mUnexcusedView = findViewById(R.id.unexcusedAbsenceViewIcon);
        mCommentView = findViewById(R.id.commentViewIcon);
        mLateView = findViewById(R.id.lateViewIcon);
        mSicknessView = findViewById(R.id.sicknessViewIcon);
        mRsvpIconView = findViewById(R.id.rsvpIconViewIcon);
        rsvpDefaultIconViewIcon = findViewById(R.id.rsvpDefaultIconViewIcon);
        mRsvpCommentView = findViewById(R.id.rsvpCommentViewIcon);
        mRsvpTitle = findViewById(R.id.rsvpTitle);

        // The icon and the name share one handler, so both report onIconNameClicked.
        if (mIconView != null)
            mIconView.setOnClickListener(view -> handleIconClicked());
        if (mNameView != null)
            mNameView.setOnClickListener(view -> handleIconClicked());
        if (mPresentView != null) {
            mPresentView.setOnClickListener(view -> handlePresentClick());
        }
        if (mLateView != null) {
            mLateView.setOnClickListener(view -> handleLateClick());
        }
        if (mExcusedView != null) {
            mExcusedView.setOnClickListener(view -> handleExcusedClick());
        }
        if (mUnexcusedView != null) {
            mUnexcusedView.setOnClickListener(view -> handleUnExcusedClick());
        }
        if (mSicknessView != null) {
            mSicknessView.setOnClickListener(view -> handleSickClick());
        }
        if (mCommentView != null) {
            mCommentView.setOnClickListener(view -> handleCommentClick());
        }
        if (mRsvpCommentView != null) {
            mRsvpCommentView.setOnClickListener(view -> handleRsvpCommentClick());
        }
    }

    protected void handleIconClicked() {
        if (listener != null) {
            listener.onIconNameClicked(mListPosition);
        }
    }

    protected void handlePresentClick() {
        if (listener != null) {
            listener.onPresentIconClick(mListPosition);
        }
    }

    protected void handleLateClick() {
        if (listener != null) {
            listener.onLateIconClick(mListPosition);
        }
    }

    protected void handleExcusedClick() {
        if (listener != null) {
            listener.onExcusedIconClick(mListPosition);
        }
    }

    protected void handleUnExcusedClick() {
        if (listener != null) {
            listener.onUnExcusedIconClick(mListPosition);
        }
    }

    protected void handleSickClick() {
        if (listener != null) {
            listener.onSickIconClick(mListPosition);
        }
    }

    /**
     * A new dialog is built on every click and given the position and comment as they are at that
     * moment. This class never calls onCommentClick itself; the listener is handed to the dialog
     * instead.
     */
    protected void handleCommentClick() {
        if (fragmentManager == null) {
            return;
        }
        AttendanceCommentDialogFragment commentDialogFragment = new AttendanceCommentDialogFragment();
        commentDialogFragment.setmListPosition(mListPosition);
        commentDialogFragment.setComment(comment);
        if (listener != null) {
            commentDialogFragment.setListener(listener);
        }
        commentDialogFragment.show(fragmentManager);
    }

    /**
     * Nothing opens when there is no fragment manager or when the RSVP comment is null or empty,
     * so the RSVP comment icon stays inert until a non-empty comment is set. The dialog title is a
     * fixed string literal.
     */
    protected void handleRsvpCommentClick() {
        if (fragmentManager == null) {
            return;
        }
        if (rsvpComment == null || rsvpComment.isEmpty()) {
            return;
        }
        SummaryCommentDialogFragment dialogFragment = new SummaryCommentDialogFragment();
        dialogFragment.setComment(rsvpComment);
        dialogFragment.setTitle("RSVP comment");
        dialogFragment.show(fragmentManager);
    }

    protected abstract int getLayoutRes();

    protected abstract void onMemberSet(Member member);

    protected abstract void onMemberAttendanceSet(MemberInfo info);

    /**
     * Null is ignored, so the views keep whatever the previous call filled in.
     */
    public void setMember(Member member) {
        if (member != null) {
            onMemberSet(member);
        }
    }

    /**
     * Same null rule as setMember, for the attendance record passed to onMemberAttendanceSet.
     */
    public void setAttendanceMember(MemberInfo memberInfo) {
        if (memberInfo != null) {
            onMemberAttendanceSet(memberInfo);
        }
    }

    /**
     * Defaults to 0; must be refreshed whenever the row is bound to a new index, since every click
     * reports this value.
     */
    public void setListPosition(int listPosition) {
        this.mListPosition = listPosition;
    }

    protected TextView getNameView() {
        return mNameView;
    }

    protected View getPresentView() {
        return mPresentView;
    }

    protected View getLateView() {
        return mLateView;
    }

    protected View getExcusedView() {
        return mExcusedView;
    }

    protected View getUnExcusedView() {
        return mUnexcusedView;
    }

    protected View getSickView() {
        return mSicknessView;
    }

    protected ImageView getIconView() {
        return mIconView;
    }

    protected View getCommentView() {
        return mCommentView;
    }

    protected TextView getLetterView() {
        return mLetterView;
    }

    protected int getListPosition() {
        return mListPosition;
    }

    public void setListener(AttendanceListener listener) {
        this.listener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public View getRsvpIconView() {
        return mRsvpIconView;
    }

    public View getRsvpCommentView() {
        return mRsvpCommentView;
    }

    public void setRsvpComment(String rsvpComment) {
        this.rsvpComment = rsvpComment;
    }

    public View getRsvpDefaultIconViewIcon() {
        return rsvpDefaultIconViewIcon;
    }

    /**
     * Only replaces the stored reference; the view already inflated in the layout is neither
     * removed nor changed.
     */
    public void setRsvpDefaultIconViewIcon(View rsvpDefaultIconViewIcon) {
        this.rsvpDefaultIconViewIcon = rsvpDefaultIconViewIcon;
    }

    /**
     * Every callback receives the list position set through setListPosition, not a member id.
     */
    public interface AttendanceListener {
        void onIconNameClicked(int position);

        void onPresentIconClick(int position);

        void onLateIconClick(int position);

        void onExcusedIconClick(int position);

        void onUnExcusedIconClick(int position);

        void onSickIconClick(int position);

        void onCommentClick(int position, String comment);
    }
}
