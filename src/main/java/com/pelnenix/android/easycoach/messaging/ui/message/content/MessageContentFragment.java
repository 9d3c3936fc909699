/*
 * Shows a message's body, recipient list and attachments inside a parent MessageFragment, and lets
 * the recipient line expand and collapse with a height animation. After binding its views,
 * onViewCreated builds a MessageContentPresenterImpl from the parent's message and model and calls
 * loadData, which calls back initRecipients, initAttachments and initContent. Taps on the
 * recipient line run handleRecipientsClick, which keeps the expanded flag and two cached heights
 * across clicks.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.content;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageFragment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.MessageAttachmentView;
import com.pelnenix.android.library.animations.AnimationListenerImpl;
import com.pelnenix.android.library.animations.ResizeHeightAnimation;

import java.util.List;

/**
 * Displays message content.
 */
public class MessageContentFragment extends EasyCoachBaseFragment implements MessageContentView {

    protected TextView mContentView;
    protected TextView mRecipientsView;
    protected LinearLayout mAttachmentsView;

    private MessageContentPresenter mPresenter;

    // Recipients height management
    private boolean mRecipientsExpanded;
    /**
     * Height of the recipient line before its first expansion, read on the first click; 0 means
     * not yet read.
     */
    private int mRecipientsMinHeight;
    /**
     * Full height of the recipient text with no line limit, measured once on the first click; 0
     * means not yet measured.
     */
    private int mTargetHeight;

    @Override
    public int getContentView() {
        return R.layout.fragment_message_content;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mContentView = (TextView) view.findViewById(R.id.messageContent);
        this.mRecipientsView = (TextView) view.findViewById(R.id.messageRecipients);
        this.mAttachmentsView = (LinearLayout) view.findViewById(R.id.messageAttachments);

        view.findViewById(R.id.messageRecipients).setOnClickListener((v) -> {
            MessageContentFragment.this.handleRecipientsClick();
        });

        // Init presenter
        MessageFragment parentFragment = (MessageFragment) getParentFragment();
        // The presenter is only created when this fragment sits inside a parent; the views are
        // bound first because loadData writes into them at once.
        if (parentFragment != null) {
            mPresenter = new MessageContentPresenterImpl(this, parentFragment.getMessage(),
                                                           parentFragment.getModel(), requireActivity().getSupportFragmentManager());
            mPresenter.loadData();
        }
    }

    @Override
    public void initContent(String messageContent) {
        // Text that Utils.isHtml reports as markup is rendered as styled text; anything else is
        // shown as is.
        if (Utils.isHtml(messageContent)) {
            // API 24 and up take the flags overload with compact mode; older releases only have
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mContentView.setText(Html.fromHtml(messageContent, Html.FROM_HTML_MODE_COMPACT));
            } else {
                mContentView.setText(Html.fromHtml(messageContent));
            }
        } else {
            mContentView.setText(messageContent);
        }
    }

    @Override
    public void initRecipients(List<String> recipients) {
        // Names are joined with a comma and a space, so Ann and Bob become "Ann, Bob" inside the
        // formatted string resource.
        mRecipientsView.setText(getString(R.string.fragment_message_header_to_recipients,
                                                    Utils.join(", ", recipients)));
    }

    @Override
    public void initAttachments(List<MessageAttachment> attachments) {
        // Clearing first keeps repeated calls from stacking duplicate rows; an empty list leaves
        // the container empty.
        mAttachmentsView.removeAllViews();
        for (MessageAttachment att : attachments) {
            MessageAttachmentView view = new MessageAttachmentView(requireContext());
            view.setAttachment(att);
            // Attachments are read-only here, so the remove button is hidden.
            view.showRemoveButton(false);
            mAttachmentsView.addView(view);
        }
    }

    public void handleRecipientsClick() {
        // Get min height
        if (mRecipientsMinHeight == 0) {
            mRecipientsMinHeight = mRecipientsView.getHeight();
        }

        // Expand
        if (!mRecipientsExpanded) {
            // The line limit is lifted before measuring so the measured height covers every
            // recipient.
            mRecipientsView.setMaxLines(Integer.MAX_VALUE);
        }

        // Measure expanded height
        if (mTargetHeight == 0) {
            // Width is capped at the parent's width and height is left unbounded, so the result is
            // the height the full text needs at that width.
            mRecipientsView.measure(View.MeasureSpec.makeMeasureSpec(
                    ((ViewGroup) mRecipientsView.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            mTargetHeight = mRecipientsView.getMeasuredHeight();
        }

        // When all recipients already fit in the collapsed height there is nothing to animate.
        if (mTargetHeight <= mRecipientsMinHeight) return;

        // An expanded view shrinks back to the collapsed height and a collapsed one grows to the
        // full height; with 40 and 120 px the first click animates to 120, the next to 40.
        int animHeight = mRecipientsExpanded ? mRecipientsMinHeight : mTargetHeight;

        new ResizeHeightAnimation(mRecipientsView, animHeight)
                .duration(300L).listener(new AnimationListenerImpl() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag flips only when the animation ends, so a click during a running
                // animation aims at the same height again.
                mRecipientsExpanded = !mRecipientsExpanded;
                if (!mRecipientsExpanded) {
                    // The two-line limit comes back only after the view has shrunk, so the text
                    // isn't cut off mid-animation.
                    mRecipientsView.setMaxLines(2);
                }
                mRecipientsView.setCompoundDrawablesWithIntrinsicBounds(mRecipientsExpanded ?
                      R.drawable.group_indicator_expanded : R.drawable.group_indicator_collapsed, 0, 0, 0);
            }
        }).start();
    }
}
