/*
 * Binds a community comment row on top of the member icon, name and letter: comment text,
 * posted-at time, like count and like buttons, and a menu button. The three buttons forward clicks
 * to handleLikeCountClick, handleLikeClick and handleMenuClick; only the menu handler receives the
 * clicked view. Four colours are resolved once from the source context and stay set after unbind.
 * unbind nulls the five view fields, detaches the three listeners and then runs the member unbind.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ColorButton;

public class MemberCommunityCommentView_ViewBinding extends AbsMemberView_ViewBinding {
  private MemberCommunityCommentView target;

  private View likeCountClickView;
  private View likeClickView;
  private View menuClickView;

  @UiThread
  public MemberCommunityCommentView_ViewBinding(MemberCommunityCommentView target) {
    this(target, target);
  }

  @UiThread
  public MemberCommunityCommentView_ViewBinding(final MemberCommunityCommentView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mCommentView = Utils.findRequiredViewAsType(source, R.id.memberViewCommunityComment, "field 'mCommentView'", TextView.class);
    target.mPostedAtView = Utils.findRequiredViewAsType(source, R.id.memberViewCommunityCommentPostedAt, "field 'mPostedAtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.memberViewCommunityCommentLikeCount, "field 'mLikeCountView' and method 'handleLikeCountClick'");
    // castView throws if this view is not a ColorButton; the same check applies to the like button
    // below.
    target.mLikeCountView = Utils.castView(view, R.id.memberViewCommunityCommentLikeCount, "field 'mLikeCountView'", ColorButton.class);
    likeCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLikeCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.memberViewCommunityCommentLike, "field 'mLikeView' and method 'handleLikeClick'");
    target.mLikeView = Utils.castView(view, R.id.memberViewCommunityCommentLike, "field 'mLikeView'", ColorButton.class);
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLikeClick();
      }
    });
    // The menu button is stored as a plain View, and its handler is passed the clicked view.
    view = Utils.findRequiredView(source, R.id.memberViewCommunityMenuButton, "field 'mMenuButton' and method 'handleMenuClick'");
    target.mMenuButton = view;
    menuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleMenuClick(p0);
      }
    });

    // Colours are read after all view lookups, so a missing view throws before any colour is
    // resolved. Each colour is stored as a resolved int.
    Context context = source.getContext();
    target.mTextColorAuthorName = ContextCompat.getColor(context, R.color.primary);
    target.mColorLike = ContextCompat.getColor(context, R.color.accent);
    target.mColorPrimary = ContextCompat.getColor(context, R.color.text_primary);
    target.mColorButton = ContextCompat.getColor(context, R.color.button_icon_normal);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCommunityCommentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentView = null;
    target.mPostedAtView = null;
    target.mLikeCountView = null;
    target.mLikeView = null;
    target.mMenuButton = null;

    // Listeners are cleared through the kept views because mLikeCountView, mLikeView and
    // mMenuButton were nulled just above.
    likeCountClickView.setOnClickListener(null);
    likeCountClickView = null;
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;

    super.unbind();
  }
}
