/*
 * Binds a community post view's author view, content container and buttons into the view itself.
 * It routes debounced clicks on the menu, likes-count, comments-count, like and comment controls
 * to their handlers. It also reads orientation and like colours from resources at bind time. Every
 * lookup is required. unbind clears the view fields and listeners once and throws on a repeat
 * call.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.member.MemberCommunityPostAuthorView;

public class CommunityPostView_ViewBinding implements Unbinder {
  /**
   * Post view being bound. unbind sets it to null, so a second unbind throws.
   */
  private CommunityPostView target;

  private View menuButtonView;

  private View likesCountButtonView;

  private View commentsCountButtonView;

  private View likeButtonView;

  private View commentButtonView;

  @UiThread
  public CommunityPostView_ViewBinding(CommunityPostView target) {
    // A custom view binds itself: it serves as both target and search root.
    this(target, target);
  }

  @UiThread
  public CommunityPostView_ViewBinding(final CommunityPostView target, View source) {
    this.target = target;

    View view;
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.memberView, "field 'mAuthorView'", MemberCommunityPostAuthorView.class);
    // The view is found once and then cast, so one lookup serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.communityPostMenuButton, "field 'mMenuButton' and method 'handleMenuClick'");
    target.mMenuButton = Utils.castView(view, R.id.communityPostMenuButton, "field 'mMenuButton'", ImageView.class);
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The menu and like handlers receive the clicked view, while the count handlers take no
        // argument.
        target.handleMenuClick(p0);
      }
    });
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.communityPostContent, "field 'mContentContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.communityPostLikesCount, "field 'mLikesCountButton' and method 'handleLikesCountClick'");
    target.mLikesCountButton = Utils.castView(view, R.id.communityPostLikesCount, "field 'mLikesCountButton'", Button.class);
    likesCountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLikesCountClick();
      }
    });
    // Comments-count button, stored in mLikesCommentsButton as named.
    view = Utils.findRequiredView(source, R.id.communityPostCommentsCount, "field 'mLikesCommentsButton' and method 'handleCommentsCountClick'");
    target.mLikesCommentsButton = Utils.castView(view, R.id.communityPostCommentsCount, "field 'mLikesCommentsButton'", Button.class);
    commentsCountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommentsCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.communityPostLikeButton, "field 'mLikeButton' and method 'handleLikeClick'");
    target.mLikeButton = Utils.castView(view, R.id.communityPostLikeButton, "field 'mLikeButton'", ImageView.class);
    likeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLikeClick(p0);
      }
    });
    // Comment button gets a listener only; the post view has no field for it.
    view = Utils.findRequiredView(source, R.id.communityPostCommentButton, "method 'handleCommentClick'");
    commentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommentClick(p0);
      }
    });

    // Resource values are read once, from the root's context, when binding. unbind leaves them in
    // place.
    Context context = source.getContext();
    // The boolean comes from resources, so its value follows whichever resource qualifiers match
    // the current configuration.
    target.mIsPortrait = context.getResources().getBoolean(R.bool.portrait);
    // Resolved colour ints for the liked and not-liked states, read through ContextCompat.
    target.mColorLiked = ContextCompat.getColor(context, R.color.accent);
    target.mColorNotLiked = ContextCompat.getColor(context, R.color.button_icon_normal);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityPostView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthorView = null;
    target.mMenuButton = null;
    target.mContentContainer = null;
    target.mLikesCountButton = null;
    target.mLikesCommentsButton = null;
    target.mLikeButton = null;

    // All five views were required, so their listeners are removed without null checks.
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    likesCountButtonView.setOnClickListener(null);
    likesCountButtonView = null;
    commentsCountButtonView.setOnClickListener(null);
    commentsCountButtonView = null;
    likeButtonView.setOnClickListener(null);
    likeButtonView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
  }
}
