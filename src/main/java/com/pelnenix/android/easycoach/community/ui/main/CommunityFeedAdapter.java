/*
 * Adapts community posts to post views for the feed list. Each view is wired once, when it is
 * created, to the listener given to the constructor. After that, bindData only changes which post
 * the view shows.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.Context;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.community.data.CommunityPost;

import java.util.List;

class CommunityFeedAdapter extends ListArrayAdapter<CommunityPost, CommunityPostView> {

    private CommunityPostView.OnCommunityPostActionListener mOnCommunityPostActionListener;

    private boolean mIsEmptyEnabled;

    public CommunityFeedAdapter(Context context, List<CommunityPost> posts, CommunityPostView.OnCommunityPostActionListener listener) {
        super(context, posts);
        this.mOnCommunityPostActionListener = listener;
    }

    @Override
    public CommunityPostView createView(Context context) {
        CommunityPostView communityPostView = new CommunityPostView(context);
        communityPostView.setOnCommunityPostClickListener(mOnCommunityPostActionListener);
        return communityPostView;
    }

    @Override
    public void bindData(CommunityPost post, CommunityPostView view) {
        view.setCommunityPost(post);
    }

    @Override
    public boolean isEmpty() {
        // The adapter reports empty only after setEmptyEnabled(true) has been called. A list that
        // is empty only because loading hasn't finished yet therefore does not bring up the list's
        // empty view.
        return mIsEmptyEnabled && super.isEmpty();
    }

    public void setEmptyEnabled(boolean enabled) {
        this.mIsEmptyEnabled = enabled;
    }
}
