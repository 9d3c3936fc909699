/*
 * A feed row that shows one community post: the author, like and comment counts, a like button
 * tinted by whether the user likes the post, and a content view chosen by the post's concrete
 * class. setCommunityPost fills the row and can be called again on the same view, replacing the
 * content each time. setOnCommunityPostClickListener wires every clickable part to forward the
 * current post id to one listener. Delete goes through a popup menu, shown only on the user's own
 * posts.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.data.CommunityQuestion;
import com.pelnenix.android.easycoach.community.data.CommunityTopic;
import com.pelnenix.android.easycoach.community.data.CommunityYoutube;
import com.pelnenix.android.easycoach.utils.AnimationUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.member.MemberCommunityPostAuthorView;

public class CommunityPostView extends RelativeLayout {

    /**
     * Read from a resource boolean at construction. In landscape the row gets its own background.
     */
    boolean mIsPortrait;
    /**
     * Tint colours for the like button, resolved once from resources.
     */
    int mColorLiked;
    int mColorNotLiked;

    /**
     * Id of the most recently bound post. Every listener callback carries this value, so a
     * recycled view reports the post it currently shows.
     */
    private long mCommunityPostId;
    private OnCommunityPostActionListener mListener;
    /**
     * Like state from the last bind, used only to choose the like animation. A click does not
     * change it; it updates when a post is bound again.
     */
    private boolean mUserIsLiking;

    protected MemberCommunityPostAuthorView mAuthorView;
    protected Button mLikesCommentsButton;
    protected ImageView mMenuButton;
    protected Button mLikesCountButton;
    protected ImageView mLikeButton;
    protected FrameLayout mContentContainer;

    public CommunityPostView(Context context) {
        this(context, null);
    }

    public CommunityPostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates the layout into this view itself, so the lookups below search its children.
        inflate(context, R.layout.community_post_view, this);
        ButterKnife.bind(this);
        this.mAuthorView = (MemberCommunityPostAuthorView) findViewById(R.id.memberView);
        this.mMenuButton = (ImageView) findViewById(R.id.communityPostMenuButton);
        this.mContentContainer = (FrameLayout) findViewById(R.id.communityPostContent);
        this.mLikesCountButton = (Button) findViewById(R.id.communityPostLikesCount);
        this.mLikesCommentsButton = (Button) findViewById(R.id.communityPostCommentsCount);
        this.mLikeButton = (ImageView) findViewById(R.id.communityPostLikeButton);
        this.mColorLiked = getResources().getColor(R.color.accent);
        this.mColorNotLiked = getResources().getColor(R.color.button_icon_normal);

        boolean isPortrait = getResources().getBoolean(R.bool.portrait);
        this.mIsPortrait = isPortrait;
        if (!isPortrait) {
            setBackgroundResource(R.drawable.background);
        }
    }

    public void setCommunityPost(CommunityPost communityPost) {
        // The id is stored first so that clicks on this view refer to the new post.
        this.mCommunityPostId = communityPost.getId();
        mAuthorView.setMember(communityPost.getAuthor(), communityPost.getPostedAtDateTime());
        initLikesComments(communityPost);
        initLikeButton(communityPost);
        initContent(communityPost);
        // The menu, and with it delete, is visible only when the user wrote the post.
        ViewUtils.setVisibility(mMenuButton, communityPost.isAuthorUser());
    }

    private void initLikeButton(CommunityPost communityPost) {
        if (communityPost.isUserLiking()) {
            mLikeButton.setColorFilter(mColorLiked);
        } else {
            mLikeButton.setColorFilter(mColorNotLiked);
        }
        this.mUserIsLiking = communityPost.isUserLiking();
    }

    private void initContent(CommunityPost communityPost) {
        // Old content is removed first because recycled rows get setCommunityPost more than once.
        // Without this, each bind would stack another content view.
        mContentContainer.removeAllViews();
        mContentContainer.addView(CommunityContentViewFactory
                .buildCommunityPostContentView(getContext(), communityPost));
    }

    private void initLikesComments(CommunityPost communityPost) {
        int likesCount = communityPost.getLikeCount();
        int commentsCount = communityPost.getCommentCount();
        // The count is passed twice: once to choose the plural form and once as the value
        // formatted into it.
        String likesStr = Res.plural(R.plurals.community_like_count, likesCount, likesCount);
        String commentsStr = Res.plural(R.plurals.community_comment_count, commentsCount,
                commentsCount);
        mLikesCountButton.setText(likesStr);
        mLikesCommentsButton.setText(commentsStr);
    }

    public void setOnCommunityPostClickListener(OnCommunityPostActionListener listener) {
        this.mListener = listener;
        // Clicks are wired here once per view, from the adapter's createView. The id they send is
        // updated at each bind.
        mMenuButton.setOnClickListener(this::handleMenuClick);
        mLikesCommentsButton.setOnClickListener(v -> handleCommentsCountClick());
        mLikesCountButton.setOnClickListener(v -> handleLikesCountClick());
        mLikeButton.setOnClickListener(this::handleLikeClick);
        findViewById(R.id.communityPostCommentButton).setOnClickListener(this::handleCommentClick);
    }

    void handleMenuClick(View v) {
        getActionPopupMenu(v).show();
    }

    private PopupMenu getActionPopupMenu(View view) {
        PopupMenu popupMenu = Utils.createPopupMenu(getContext(), view,
                Gravity.RIGHT | Gravity.TOP);
        popupMenu.getMenu().add(Menu.NONE, R.id.menu_delete, Menu.NONE,
                                R.string.menu_delete_community_post);

        // Only the delete item is handled. Any other id returns false, so the menu does not
        // consume it.
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_delete) {
                showConfirmDeleteDialog();
                return true;
            }
            return false;
        });
        return popupMenu;
    }

    private void showConfirmDeleteDialog() {
        if (mListener != null) {
            // Delete is only reported to the listener with the post id; this view removes nothing
            // itself.
            mListener.onDeleteCommunityPostClick(mCommunityPostId);
        }
    }

    void handleCommentsCountClick() {
        if (mListener != null) {
            mListener.onCommunityPostCommentsClick(mCommunityPostId);
        }
    }

    void handleLikesCountClick() {
        if (mListener != null) {
            mListener.onCommunityPostLikesClick(mCommunityPostId);
        }
    }

    void handleLikeClick(View view) {
        // Without a listener the click does nothing, not even the animation.
        if (mListener != null) {
            // animate
            if (mUserIsLiking) {
                AnimationUtils.pulseDecrease(view, 0.95f).start();
            } else {
                AnimationUtils.pulseIncrease(view, 1.15f).start();
            }

            mListener.onCommunityPostLikeClick(mCommunityPostId);
        }
    }

    void handleCommentClick(View view) {
        if (mListener != null) {
            // animate
            AnimationUtils.pulseIncrease(view, 1.15f).start();
            mListener.onCommunityPostCommentClick(mCommunityPostId);
        }
    }

    /**
     * Each callback carries the id of the post the view showed when it was clicked. The comment
     * count sends onCommunityPostCommentsClick and the comment button sends
     * onCommunityPostCommentClick. The likes count sends onCommunityPostLikesClick and the like
     * button sends onCommunityPostLikeClick.
     */
    public interface OnCommunityPostActionListener {
        void onCommunityPostCommentsClick(long postId);

        void onDeleteCommunityPostClick(long postId);

        void onCommunityPostLikeClick(long postId);

        void onCommunityPostCommentClick(long postId);

        void onCommunityPostLikesClick(long postId);
    }

    public static class CommunityContentViewFactory {

        /**
         * Chooses a view by the post's runtime class, checking topic, question and YouTube in that
         * order. Any other CommunityPost subtype throws IllegalArgumentException, which then
         * propagates out of setCommunityPost.
         */
        public static View buildCommunityPostContentView(Context context, CommunityPost post) {
            if (post instanceof CommunityTopic) {
                CommunityTopicView topicView = new CommunityTopicView(context);
                topicView.setCommunityTopic(((CommunityTopic) post).getTopicMessage());
                return topicView;

            } else if (post instanceof CommunityQuestion) {
                CommunityQuestionView questionView = new CommunityQuestionView(context);
                questionView.setCommunityQuestion(((CommunityQuestion) post).getQuestionMessage());
                return questionView;

            } else if (post instanceof CommunityYoutube) {
                CommunityYoutubeView youtubeView = new CommunityYoutubeView(context);
                youtubeView.setYoutubeInfo((CommunityYoutube) post);
                return youtubeView;

            }
            throw new IllegalArgumentException("Unknown post provided");
        }
    }

}
