/*
 * A text input dialog for writing a new topic or question, built on the text picker dialog and
 * tied to a post type kept in its arguments. The positive button does not dismiss it: the owning
 * fragment dismisses it and, in the meantime, drives its progress view. Pressing back with
 * non-blank text asks for confirmation before cancelling, and the dialog reports that it can
 * restore its state.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.community.data.CommunityPostType;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.library.views.ProgressView;

/**
 * Fragment responsible for editing new community post.
 */
public class CommunityPostInputDialogFragment extends TextPickerDialogFragment {

    private static final String ARG_POST_TYPE = "post_type";

    protected ProgressView mProgressView;

    /**
     * The type is stored as its string value and read back through getPostType. Title and hint are
     * resolved to text when the dialog is created, not kept as resource ids.
     */
    public static CommunityPostInputDialogFragment newInstance(CommunityPostType type, int titleResId,
                                                               int hintResId) {
        CommunityPostInputDialogFragment fragment = new CommunityPostInputDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POST_TYPE, type.getValue());
        args.putString("title", Res.string(titleResId));
        args.putString("hint", Res.string(hintResId));
        args.putBoolean("empty_allowed", false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onBackPressed is overridden so that pressing back goes through preventClose before the
        // dialog closes.
        return new Dialog(getActivity(), R.style.Theme_EasyCoach_Dialog_NotOutsideClosable) {
            @Override
            public void onBackPressed() {
                if (preventClose()) {
                    return;
                }
                super.onBackPressed();
            }
        };
    }

    public CommunityPostType getPostType() {
        // Requires the arguments set by newInstance. CommunityFragment calls this after recreation
        // to choose the right listener.
        return CommunityPostType.fromValue(getArguments().getString(ARG_POST_TYPE));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mProgressView = (ProgressView) view.findViewById(R.id.communityNewPostProgress);
        // mSaveButton comes from the superclass. It can be relabelled only here, once the view
        // exists.
        this.mSaveButton.setText(R.string.fragment_community_action_post);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_community_new_post;
    }

    @Override
    public boolean dismissOnPositiveClick(Dialog dialog) {
        // The dialog stays open while the post is sent.
        // CommunityFragment.hideNewCommunityPostInput dismisses it.
        return false;
    }

    /**
     * Called by CommunityFragment.showProgress and hideProgress. Nothing happens unless isAlive is
     * set.
     */
    public void showProgress() {
        if (isAlive) {
            mProgressView.show();
        }
    }

    public void hideProgress() {
        if (isAlive) {
            mProgressView.hide();
        }
    }

    private boolean preventClose() {
        if (hasInput()) {
            showCancelDialog();
            return true;
        }
        return false;
    }

    private boolean hasInput() {
        // Text made only of whitespace counts as no input, so pressing back then closes the dialog
        // directly.
        String input = mValueView.getText().toString().trim();
        return !TextUtils.isEmpty(input);
    }

    private void showCancelDialog() {
        AlertDialogBuilder.newInstance(getActivity(),
                R.string.fragment_community_write_new_post_cancel_message, R.string.yes,
                R.string.no, new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // Yes cancels the input dialog itself, not just the confirmation.
                        getDialog().cancel();
                    }
                    @Override
                    public void onNegativeClick() {
                    }
                }).show();
    }

    @Override
    public boolean isAbleToRestoreState() {
        return true;
    }
}
