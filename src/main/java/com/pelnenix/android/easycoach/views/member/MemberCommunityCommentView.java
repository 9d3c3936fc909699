/*
 * A community comment row built on the member row: it shows the author's avatar, a single text
 * with the author name coloured in front of the message, a posted-at time, and like controls.
 * setCommunityComment remembers the comment id and fills every part, and like, like-count and menu
 * taps become listener calls carrying that id. The overflow menu is visible only on the user's own
 * comments and offers a single delete item. Colours are read once at construction and reused
 * whenever likes are redrawn.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.community.data.CommunityLike;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.views.ColorButton;

import java.util.List;

public class MemberCommunityCommentView extends SimpleMemberView {

    protected TextView mCommentView;
    protected TextView mPostedAtView;
    protected ColorButton mLikeCountView;
    protected ColorButton mLikeView;
    protected View mMenuButton;
    /**
     * Colours resolved once in initViews: accent marks the liked state, the primary text and
     * button icon colours mark the unliked state, and primary colours the author name.
     */
    int mColorLike;
    int mColorPrimary;
    int mColorButton;
    int mTextColorAuthorName;

    /**
     * Id of the last comment bound; it stays 0 until setCommunityComment runs, and every listener
     * call passes it.
     */
    private long mCommentId;
    private OnCommunityCommentActionListener mListener;

    public MemberCommunityCommentView(Context context) {
        this(context, null);
    }

    public MemberCommunityCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberCommunityCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Each child view is optional and is only wired if found; the separate name view is hidden
     * because the author name is drawn inside the comment text.
     */
    private void initViews() {
        mCommentView = findViewById(R.id.memberViewCommunityComment);
        mPostedAtView = findViewById(R.id.memberViewCommunityCommentPostedAt);
        mLikeCountView = findViewById(R.id.memberViewCommunityCommentLikeCount);
        mLikeView = findViewById(R.id.memberViewCommunityCommentLike);
        mMenuButton = findViewById(R.id.memberViewCommunityMenuButton);
        mTextColorAuthorName = getResources().getColor(R.color.primary);
        mColorLike = getResources().getColor(R.color.accent);
        mColorPrimary = getResources().getColor(R.color.text_primary);
        mColorButton = getResources().getColor(R.color.button_icon_normal);
        if (mLikeView != null) {
            mLikeView.setOnClickListener(view -> handleLikeClick());
        }
        if (mLikeCountView != null) {
            mLikeCountView.setOnClickListener(view -> handleLikeCountClick());
        }
        if (mMenuButton != null) {
            mMenuButton.setOnClickListener(view -> handleMenuClick(view));
        }
        if (getNameView() != null) {
            getNameView().setVisibility(GONE);
        }
    }

    /**
     * The author goes to super.setMember before the likes and message are drawn; the menu button
     * is shown only when isAuthorUser() is true.
     */
    public void setCommunityComment(CommunityComment communityComment) {
        mCommentId = communityComment.getId();

        super.setMember(communityComment.getAuthor());
        if (mPostedAtView != null) {
            mPostedAtView.setText(DateUtils.shortDateTime(communityComment.getPostedAtDateTime()));
        }

        initLikes(communityComment.getLikes(), communityComment.isUserLiking());
        initCommentMessage(communityComment.getAuthor().getName(), communityComment.getMessage());
        ViewUtils.setVisibility(mMenuButton, communityComment.isAuthorUser());
    }

    public void setOnCommunityCommentActionListener(OnCommunityCommentActionListener listener) {
        mListener = listener;
    }

    /**
     * For author "Ann" and message "Hi" the text is "Ann\tHi" and the colour span covers indices 0
     * to 3, only the name. Any null input returns early and leaves the previous text in place.
     */
    private void initCommentMessage(String authorName, String message) {
        if (mCommentView == null || authorName == null || message == null) {
            return;
        }
        final String messageText = Utils.format("%s\t%s", authorName, message);
        final Spannable styledString = new SpannableString(messageText);
        styledString.setSpan(new ForegroundColorSpan(mTextColorAuthorName), 0, authorName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCommentView.setText(styledString);
    }

    /**
     * With no likes the count is hidden; otherwise it shows likes.size(). Both branches set every
     * colour, so a reused row never keeps the previous comment's liked colouring.
     */
    private void initLikes(List<? extends CommunityLike> likes, boolean isLiking) {
        if (mLikeCountView == null || mLikeView == null) {
            return;
        }
        if (Utils.isEmpty(likes)) {
            mLikeCountView.setVisibility(GONE);
        } else {
            mLikeCountView.setVisibility(VISIBLE);
            mLikeCountView.setText(String.valueOf(likes.size()));
        }

        if (isLiking) {
            mLikeView.setTextColor(mColorLike);
            mLikeCountView.setTextColor(mColorLike);
            mLikeCountView.setDrawableTint(mColorLike);
        } else {
            mLikeView.setTextColor(mColorPrimary);
            mLikeCountView.setTextColor(mColorButton);
            mLikeCountView.setDrawableTint(mColorButton);
        }
    }

    @Override
    void initName(Member member) {
        // Author label is hidden, using combined label
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_view_community_comment;
    }

    /**
     * A new menu is built on every tap; choosing delete returns true to consume the click, and any
     * other item returns false.
     */
    private PopupMenu getActionPopupMenu(View view) {
        PopupMenu popupMenu = Utils.createPopupMenu(
                getContext(), view, Gravity.TOP | Gravity.END);
        popupMenu.getMenu().add(0, R.id.menu_delete, 0, R.string.menu_delete_community_post_comment);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_delete) {
                showConfirmDeleteDialog();
                return true;
            }
            return false;
        });
        return popupMenu;
    }

    /**
     * Only forwards the comment id to the listener; no dialog is shown in this class.
     */
    private void showConfirmDeleteDialog() {
        if (mListener != null) {
            mListener.onDeleteCommentClick(mCommentId);
        }
    }

    void handleLikeClick() {
        if (mListener != null) {
            mListener.onLikeCommentClick(mCommentId);
        }
    }

    void handleLikeCountClick() {
        if (mListener != null) {
            mListener.onCommentLikeCountClick(mCommentId);
        }
    }

    void handleMenuClick(View view) {
        getActionPopupMenu(view).show();
    }

    public interface OnCommunityCommentActionListener {
        void onDeleteCommentClick(long commentId);

        void onLikeCommentClick(long commentId);

        void onCommentLikeCountClick(long commentId);
    }
}
