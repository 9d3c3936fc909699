/*
 * Shows a dialog listing a post's comments, with an input for writing a new one, and acts as the
 * passive view for the comment presenter. Clicks in the list and on the send button are forwarded
 * to the presenter, which calls back into the view methods here. Each view method checks isAlive
 * first, so a callback that arrives after the fragment has gone touches no views. The presenter is
 * created and loads its data in onViewCreated, only after the adapter has been set up.
 */
package com.pelnenix.android.easycoach.community.ui.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.member.MemberCommunityCommentView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommentDialogFragment extends EasyCoachBaseDialogFragment implements CommunityCommentView {

    /**
     * Argument keys for the bundle built in newInstance and read again in onViewCreated and
     * initViews.
     */
    private static final String ARG_COMMUNITY_POST_ID = "post_id";
    private static final String ARG_START_COMMENTING = "start_commenting";
    /**
     * Bound in onViewCreated and read by the view callbacks below.
     */
    protected ListView mCommentList;
    protected EditText mCommentInput;
    protected View mSendButton;
    protected ContentLoadingProgressBar mProgressBar;
    private CommunityCommentsAdapter mAdapter;
    /**
     * Forwards the row actions to mPresenter. Rows only exist after onViewCreated has assigned the
     * presenter, so it is set by the time any of these clicks can arrive.
     */
    private final MemberCommunityCommentView.OnCommunityCommentActionListener mCommentActionListener =
            new MemberCommunityCommentView.OnCommunityCommentActionListener() {
                @Override
                public void onLikeCommentClick(long commentId) {
                    mPresenter.likeComment(commentId);
                }

                @Override
                public void onDeleteCommentClick(long commentId) {
                    mPresenter.confirmDeleteComment(commentId);
                }

                @Override
                public void onCommentLikeCountClick(long commentId) {
                    mPresenter.showCommentLikes(commentId);
                }
            };
    private CommunityCommentPresenter mPresenter;

    /**
     * Both values go into the arguments bundle, so they survive the fragment being recreated,
     * unlike constructor fields.
     */
    public static CommunityCommentDialogFragment newInstance(long communityPostId, boolean startCommenting) {
        CommunityCommentDialogFragment fragment = new CommunityCommentDialogFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_COMMUNITY_POST_ID, communityPostId);
        args.putBoolean(ARG_START_COMMENTING, startCommenting);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // In portrait the dialog fills the screen width; in landscape it wraps its content. Height
        // always matches the parent.
        int width = isPortraitOrientation() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // With resize mode the window shrinks when the keyboard opens, so the list and input stay
        // above the keyboard rather than behind it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCommentList = (ListView) view.findViewById(R.id.communityCommentList);
        mCommentInput = (EditText) view.findViewById(R.id.communityCommentInput);
        mSendButton = view.findViewById(R.id.communityCommentSendButton);
        mProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.communityCommentProgressBar);

        // The post id read here decides which post the presenter loads and comments on.
        mPresenter = new CommunityCommentPresenterImpl(this, getArguments().getLong(ARG_COMMUNITY_POST_ID));

        // initViews must run before loadData, because loadData calls initComments straight away,
        // and that needs mAdapter to exist.
        initViews();
        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMMUNITY_COMMENT.toEvent();
    }

    private void initViews() {
        // Show/hide send button on comment input changes
        mCommentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed first, so input made only of spaces or newlines keeps the send
                // button hidden.
                mSendButton.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mAdapter = new CommunityCommentsAdapter(getContext(), new ArrayList<CommunityComment>(), mCommentActionListener);
        mCommentList.setAdapter(mAdapter);
        // The factory-built empty view is shown while the adapter holds no comments.
        mCommentList.setEmptyView(EmptyViewFactory.buildForList(this, mCommentList));

        if (getArguments().getBoolean(ARG_START_COMMENTING)) {
            // Posting defers focusing and opening the keyboard until the input is attached and
            // laid out; doing it directly in onViewCreated may not show the keyboard.
            mCommentInput.post(() -> {
                mCommentInput.requestFocus();
                Utils.showKeyboard(getContext(), mCommentInput);
            });
        }

        mSendButton.setOnClickListener(v -> handleSendCommentClick());
    }

    void handleSendCommentClick() {
        // Sends the trimmed text; the button is only visible when the trimmed text is non-empty.
        mPresenter.sendComment(mCommentInput.getText().toString().trim());
    }

    @Override
    public void initComments(List<CommunityComment> comments) {
        if (isAlive) {
            // The adapter is refilled as a whole with a single change notification rather than one
            // notification per add. Afterwards transcript mode is set to always scroll, so data
            // changes scroll the list to the newest comment at the bottom.
            mCommentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

            mAdapter.setNotifyOnChange(false);
            mAdapter.clear();
            mAdapter.addAll(comments);
            mAdapter.notifyDataSetChanged();

            mCommentList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(getContext());
        }
    }

    @Override
    public void showConfirmDeleteCommentDialog(AlertDialogBuilder.AlertDialogListener listener) {
        if (isAlive) {
            AlertDialogBuilder.newInstance(getActivity(), R.string.fragment_community_confirm_delete_post_comment,
                    R.string.delete, R.string.cancel, listener).show();
        }
    }

    @Override
    public void showUnknownErrorMessage() {
        if (isAlive) {
            Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showCommentLikes(List<String> names) {
        if (isAlive) {
            // Shows the liker names one per line in a plain dialog with only a close button.
            AlertDialogBuilder.newInstance(getContext(), null, Utils.join("\n", names),
                    getString(R.string.close)).show();
        }
    }

    @Override
    public void resetComment() {
        if (isAlive) {
            mCommentInput.setText("");
        }
    }

    @Override
    public void enableSendButton(boolean enable) {
        if (isAlive) {
            mSendButton.setEnabled(enable);
        }
    }

    @Override
    public void showProgress() {
        if (isAlive) {
            mProgressBar.show();
        }
    }

    @Override
    public void hideProgress() {
        if (isAlive) {
            mProgressBar.hide();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_community_comment_dialog;
    }

    @Override
    public boolean isAbleToRestoreState() {
        return true;
    }

    /**
     * Each row is a MemberCommunityCommentView. Every row shares the fragment's action listener,
     * so one listener serves the whole list.
     */
    private static class CommunityCommentsAdapter extends ListArrayAdapter<CommunityComment, MemberCommunityCommentView> {

        private MemberCommunityCommentView.OnCommunityCommentActionListener mListener;

        public CommunityCommentsAdapter(Context context, List<CommunityComment> objects, MemberCommunityCommentView.OnCommunityCommentActionListener listener) {
            super(context, objects);
            mListener = listener;
        }

        @Override
        public MemberCommunityCommentView createView(Context context) {
            MemberCommunityCommentView memberCommunityCommentView = new MemberCommunityCommentView(context);
            // The listener is attached once, when the view is created. bindData only swaps the
            // comment, so reused rows keep their listener.
            memberCommunityCommentView.setOnCommunityCommentActionListener(mListener);
            return memberCommunityCommentView;
        }

        @Override
        public void bindData(CommunityComment communityComment, MemberCommunityCommentView communityCommentView) {
            communityCommentView.setCommunityComment(communityComment);
        }

    }

}
