/*
 * Shows a club's community feed in a list and passes user actions to a presenter, which calls back
 * through the CommunityView methods to fill the list, open dialogs and show progress. onCreate
 * makes the presenter; onViewCreated then builds the adapter and footer and asks the presenter to
 * load data for the club id in the arguments, and initCommunity replaces the adapter contents in
 * one go. More posts load either from the footer button or from a scroll listener that detaches
 * itself after firing and is attached again by the next initCommunity call when more remain. The
 * list's scroll state is saved in onDestroyView and applied once to the next data set, and a
 * restored input dialog has its listener attached again.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.data.CommunityPostType;
import com.pelnenix.android.easycoach.community.ui.comment.CommunityCommentDialogFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CommunityFragment extends EasyCoachEventBusFragment implements CommunityView {

    private static final String ARG_CLUB_ID = "club_id";

    /**
     * Total item count at which the last scroll-triggered load fired. The scroll listener loads
     * again only when the list's total differs from it. It is reset to 0 when the view is created
     * or refreshed, so the next time the end of the list is reached a load fires.
     */
    private int mPreviousTotalItemCount;
    private View mFooterLoadMoreButton;
    private CommunityFeedAdapter mAdapter;
    private CommunityPresenter mPresenter;
    /**
     * Scroll state captured in onDestroyView. The field lives as long as the fragment, so it
     * survives the view being recreated, and the first initCommunity after the view comes back
     * consumes it.
     */
    private Parcelable mListStateBeforeDestroyView;

    protected ListView mFeedList;

    /**
     * Puts the club id in the fragment arguments, which Android keeps across fragment recreation,
     * so onViewCreated can read it back.
     */
    public static CommunityFragment newInstance(long clubId) {
        CommunityFragment fragment = new CommunityFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before any view exists and is given the saved state and the
        // orientation. Every later view callback reaches it through mPresenter.
        mPresenter = new CommunityPresenterImpl(this, savedInstanceState, isPortraitOrientation());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the presenter add its own state to the bundle that a recreated fragment hands back
        // to it in onCreate.
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_community;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mFeedList = (ListView) view.findViewById(R.id.communityFeedList);
        // Requires the arguments set by newInstance.
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        initViews(view);
        // Resetting the counter lets the scroll listener fire again for the freshly built list.
        mPreviousTotalItemCount = 0;
        // initViews must run before this line. The presenter's results arrive in initCommunity,
        // which uses the adapter and footer that initViews creates.
        mPresenter.loadData(clubId);
        // After recreation the fragment manager may bring back an open input dialog.
        // restoreNewPostDialog hooks that dialog up to this instance's listeners.
        if (savedInstanceState != null) {
            restoreNewPostDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // persist list instance state
        mListStateBeforeDestroyView = mFeedList.onSaveInstanceState();

        super.onDestroyView();
    }

    private void restoreNewPostDialog(){
        CommunityPostInputDialogFragment newPostFragment = getCommunityNewPostFragment();
        // Reattach the value listener to a restored input dialog
        if (newPostFragment != null && newPostFragment.getArguments() != null) {
            // The post type stored in the dialog's arguments decides which listener the entered
            // text goes to, and so which presenter call it reaches. Any other type gets no
            // listener.
            CommunityPostType type = newPostFragment.getPostType();
            if (type == CommunityPostType.TOPIC) {
                newPostFragment.setOnValueChangedListener(mOnPostTopicListener);
            } else if (type == CommunityPostType.QUESTION) {
                newPostFragment.setOnValueChangedListener(mOnAskQuestionListener);
            }
        }
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    private CommunityPostInputDialogFragment getCommunityNewPostFragment() {
        // Returns null when no dialog is attached under this tag; every caller checks for that
        // before using the result.
        Fragment fragment = getFragmentManager().findFragmentByTag(
                "CommunityPostInputDialogFragment");
        return fragment == null ? null : (CommunityPostInputDialogFragment) fragment;
    }

    private void initViews(View view) {
        // The footer is inflated with the list as parent but not attached. That gives it layout
        // params that fit the list, and addFooterView does the attaching.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.community_feed_footer,
                mFeedList, false);
        mFooterLoadMoreButton = footerView.findViewById(R.id.communityFeedFooterLoadMoreButtonContainer);
        // The footer button passes true to loadMorePosts, while the scroll listener passes false.
        footerView.findViewById(R.id.communityFeedFooterLoadMoreButton).setOnClickListener((v -> {
            mPresenter.loadMorePosts(true);
        }));
        mAdapter = new CommunityFeedAdapter(getContext(), new ArrayList<>(), mCommunityPostClickListener);
        // The footer is added as not selectable. ListView includes it in totalItemCount, which the
        // end-of-list check in the scroll listener depends on.
        mFeedList.addFooterView(footerView, null, false);
        mFeedList.setAdapter(mAdapter);

        // The list shows this view only while mAdapter.isEmpty() is true. That happens only after
        // initCommunity has enabled empty reporting and the feed has no posts.
        View emptyView = EmptyViewFactory.buildForList(this, mFeedList, null,
                R.drawable.ic_plus_dark);
        mFeedList.setEmptyView(emptyView);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The submenu appears as an always-visible plus icon. Its two entries, topic and question,
        // are handled in onOptionsItemSelected.
        SubMenu messageMenu = menu.addSubMenu(Menu.NONE, R.id.menu_messaging_add, 0,
                                              R.string.menu_messaging_compose);
        messageMenu.getItem()
                   .setIcon(R.drawable.ic_plus_dark)
                   .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        messageMenu.add(Menu.NONE, R.id.menu_post_community_topic, Menu.NONE,
                        R.string.menu_post_community_topic);

        messageMenu.add(Menu.NONE, R.id.menu_post_community_question, Menu.NONE,
                        R.string.menu_post_community_question);

        menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh)
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_post_community_topic) {
            mPresenter.postTopic();
            return true;
        } else if (itemId == R.id.menu_post_community_question) {
            mPresenter.postQuestion();
            return true;
        } else if (itemId == R.id.menu_refresh) {
            // Refresh resets the counter, so the scroll listener can fire even if the refreshed
            // list ends up with the same item count as before.
            mPreviousTotalItemCount = 0;
            mPresenter.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initCommunity(List<CommunityPost> data, boolean showLoadMore) {
        if (isAlive) {
            // From this point an empty feed counts as empty, so the empty view can appear.
            mAdapter.setEmptyEnabled(true);
            // With automatic notification off, clear and addAll do not notify on their own; the
            // explicit notifyDataSetChanged below reports both as one change.
            mAdapter.setNotifyOnChange(false);
            mAdapter.clear();
            mAdapter.addAll(data);
            mAdapter.notifyDataSetChanged();

            // The scroll position is restored only after the new data is in place, so the list has
            // items to scroll to. The field is then cleared so later loads don't jump back to the
            // old position.
            if (mListStateBeforeDestroyView != null) {
                mFeedList.onRestoreInstanceState(mListStateBeforeDestroyView);
                mListStateBeforeDestroyView = null;
            }

            ViewUtils.setVisibility(mFooterLoadMoreButton, showLoadMore);
            // When no more posts remain, the scroll listener is dropped. Otherwise it is attached
            // again, undoing the one-shot removal in onScroll.
            mFeedList.setOnScrollListener(showLoadMore ? mFeedScrollListener : null);
        }
    }

    @Override
    public void showNewTopicInput() {
        CommunityPostInputDialogFragment fragment = CommunityPostInputDialogFragment.newInstance(
                CommunityPostType.TOPIC, R.string.fragment_community_write_new_post_title,
                R.string.fragment_community_write_new_post_hint);
        // The listener is set on this new instance only. After recreation, restoreNewPostDialog
        // sets it again.
        fragment.setOnValueChangedListener(mOnPostTopicListener);
        fragment.show(getFragmentManager());
    }

    @Override
    public void showNewQuestionInput() {
        CommunityPostInputDialogFragment fragment = CommunityPostInputDialogFragment.newInstance(
                CommunityPostType.QUESTION,
                R.string.fragment_community_ask_new_question_title,
                R.string.fragment_community_ask_new_question_hint);
        fragment.setOnValueChangedListener(mOnAskQuestionListener);
        fragment.show(getFragmentManager());
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(getContext());
        }
    }

    @Override
    public void showPostLikes(List<String> likes) {
        if (isAlive) {
            // With no likers the user gets a short toast. Otherwise the names are joined one per
            // line into an alert that has only a close button.
            if (Utils.isEmpty(likes)) {
                Toaster.showShort(getContext(), R.string.fragment_community_post_no_likes_message);
            } else {
                String message = Utils.join("\n", likes);
                AlertDialogBuilder.newInstance(getContext(), null, message,
                        getString(R.string.close)).show();
            }
        }
    }

    @Override
    public void showLoadMoreAvailable() {
        // Only shows the footer button. The scroll listener stays detached until the next
        // initCommunity call.
        ViewUtils.setVisibility(mFooterLoadMoreButton, true);
    }

    @Override
    public void showConfirmDeletePostDialog(AlertDialogBuilder.AlertDialogListener listener) {
        if (isAlive) {
            AlertDialogBuilder.newInstance(getActivity(),
                    R.string.fragment_community_confirm_delete_post, R.string.delete,
                    R.string.cancel, listener).show();
        }
    }

    @Override
    public void showUnknownErrorMessage() {
        if (isAlive) {
            Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void hideNewCommunityPostInput() {
        // The input dialog's own positive click never dismisses it, because dismissOnPositiveClick
        // returns false. This call is what closes it.
        CommunityPostInputDialogFragment fragment = getCommunityNewPostFragment();
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void openCommunityPostCommentsDialog(long postId, boolean allowToPost) {
        CommunityCommentDialogFragment.newInstance(postId, allowToPost).show(getFragmentManager());
    }

    @Override
    public void showProgress() {
        if (isAlive) {
            showToolbarProgress();
            // Progress is mirrored in the input dialog, if one is open, so a post being sent also
            // shows progress there.
            CommunityPostInputDialogFragment newPostFragment = getCommunityNewPostFragment();
            if (newPostFragment != null) {
                newPostFragment.showProgress();
            }
        }
    }

    @Override
    public void hideProgress() {
        if (isAlive) {
            hideToolbarProgress();
            CommunityPostInputDialogFragment newPostFragment = getCommunityNewPostFragment();
            if (newPostFragment != null) {
                newPostFragment.hideProgress();
            }
        }

    }

    /**
     * A single listener instance is shared by every post view the adapter creates. Each callback
     * forwards the post id to the matching presenter method.
     */
    private final CommunityPostView.OnCommunityPostActionListener mCommunityPostClickListener =
            new CommunityPostView.OnCommunityPostActionListener() {
        @Override
        public void onCommunityPostCommentsClick(long postId) {
            mPresenter.showCommunityPostComments(postId);
        }

        @Override
        public void onDeleteCommunityPostClick(long postId) {
            mPresenter.confirmDeletePost(postId);
        }

        @Override
        public void onCommunityPostLikeClick(long postId) {
            mPresenter.likeCommunityPost(postId);
        }

        @Override
        public void onCommunityPostCommentClick(long postId) {
            mPresenter.commentCommunityPost(postId);
        }

        @Override
        public void onCommunityPostLikesClick(long postId) {
            mPresenter.showCommunityPostLikes(postId);
        }
    };

    /**
     * Text from a topic dialog becomes a new topic, and text from a question dialog becomes a new
     * question. Which listener a dialog gets is set in showNewTopicInput, showNewQuestionInput and
     * restoreNewPostDialog.
     */
    private final TextPickerDialogFragment.OnValueChangedListener mOnPostTopicListener =
            (view, value) -> mPresenter.postNewTopic(value);

    private final TextPickerDialogFragment.OnValueChangedListener mOnAskQuestionListener =
            (view, value) -> mPresenter.askNewQuestion(value);

    private final AbsListView.OnScrollListener mFeedScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}

        @Override
        public void onScroll(AbsListView view, int firstVisibleItemPosition, int visibleItemCount, int totalItemCount) {
            // end of the list reached and the list has grown since the last load
            if (firstVisibleItemPosition + visibleItemCount == totalItemCount &&
                    totalItemCount != mPreviousTotalItemCount) {
                mFeedList.setOnScrollListener(null); // remove scroll listener
                mPreviousTotalItemCount = totalItemCount;
                mPresenter.loadMorePosts(false);
            }

        }
    };

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCommunityPostCommentsChanged event) {
        if (isAlive && mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++){
                if (mAdapter.getItem(i).getId() == event.post.getId()) {
                    mAdapter.remove(mAdapter.getItem(i));
                    mAdapter.insert(event.post, i);
                    break;
                }
            }
        }
    }
}
