/*
 * Binds the YouTube thumbnail ImageView of a community post view, and clears it on unbind.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CommunityYoutubeView_ViewBinding implements Unbinder {
  private CommunityYoutubeView target;

  @UiThread
  public CommunityYoutubeView_ViewBinding(CommunityYoutubeView target) {
    // The view binds itself, acting as both target and root for the lookup.
    this(target, target);
  }

  @UiThread
  public CommunityYoutubeView_ViewBinding(CommunityYoutubeView target, View source) {
    this.target = target;

    // Required lookup: it throws if the id is missing or the view is not an ImageView.
    target.mYoutubeThumbnail = Utils.findRequiredViewAsType(source, R.id.communityPostYoutubeThumbnail, "field 'mYoutubeThumbnail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityYoutubeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so unbinding twice throws.
    this.target = null;

    target.mYoutubeThumbnail = null;
  }
}
