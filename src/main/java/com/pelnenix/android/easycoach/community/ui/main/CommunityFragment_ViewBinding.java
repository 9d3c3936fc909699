/*
 * Binds the community feed ListView from the root into the fragment, and nulls it on unbind.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    // Throws when the id is absent or the view found is not a ListView.
    target.mFeedList = Utils.findRequiredViewAsType(source, R.id.communityFeedList, "field 'mFeedList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedList = null;
  }
}
