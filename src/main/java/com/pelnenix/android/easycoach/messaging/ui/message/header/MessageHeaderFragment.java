/*
 * Shows a message's header (title, sender, sent date, type icon, picture and a failed-delivery
 * marker) inside a parent MessageFragment. onViewCreated binds the views, then builds a
 * MessageHeaderPresenterImpl from the parent's message and model and calls loadData, which calls
 * back the init and show methods here. Tapping the error icon lists the failed recipients and asks
 * whether to resend; the presenter then drives the toolbar progress and the success or failure
 * toast. Toasts and picture loading run only while the inherited isAlive flag is set.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.header;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageFragment;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

/**
 * Displays message header.
 */
public class MessageHeaderFragment extends EasyCoachBaseFragment implements MessageHeaderView {

    protected TextView mEmailTitleView;
    protected TextView mSenderView;
    protected ImageView mTypeIconView;
    protected RoundedImageView mIconView;
    protected TextView mSentDateView;
    protected ImageView mErrorIcon;
    protected View mTitleLayout;

    private MessageHeaderPresenter mPresenter;

    @Override
    public int getContentView() {
        return R.layout.fragment_message_header;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mEmailTitleView = (TextView) view.findViewById(R.id.messageHeaderTitle);
        this.mTitleLayout = view.findViewById(R.id.messageHeaderTitleLayout);
        this.mSenderView = (TextView) view.findViewById(R.id.messageHeaderSender);
        this.mTypeIconView = (ImageView) view.findViewById(R.id.messageHeaderTypeIcon);
        this.mIconView = (RoundedImageView) view.findViewById(R.id.messageHeaderIcon);
        this.mSentDateView = (TextView) view.findViewById(R.id.messageHeaderSentDate);
        this.mErrorIcon = (ImageView) view.findViewById(R.id.messageHeaderErrorIcon);
        view.findViewById(R.id.messageHeaderErrorIcon).setOnClickListener((v) -> {
            MessageHeaderFragment.this.handleErrorClick();
        });

        // Init presenter
        MessageFragment parentFragment = (MessageFragment) getParentFragment();
        // Without a parent there is no message, so no presenter is built and nothing is filled in;
        // views are bound above first because loadData writes into them immediately.
        if (parentFragment != null) {
            mPresenter = new MessageHeaderPresenterImpl(this, parentFragment.getMessage(),
                                                            parentFragment.getModel(), requireActivity().getSupportFragmentManager());
            mPresenter.loadData();
        }
    }

    @Override
    public void initTitle(String title, boolean isVisible) {
        // Text is set even when the row is hidden; SMS messages pass false so the whole title row
        // disappears.
        mEmailTitleView.setText(title);
        ViewUtils.setVisibility(mTitleLayout, isVisible);
    }

    @Override
    public void initTypeIcon(int iconResId) {
        mTypeIconView.setImageResource(iconResId);
    }

    @Override
    public void initSentDate(String dateCreated) {
        mSentDateView.setText(dateCreated);
    }

    @Override
    public void initSender(String sender) {
        mSenderView.setText(sender);
    }

    @Override
    public void showError() {
        // No method in this class hides the icon again once it is shown.
        ViewUtils.setVisibility(mErrorIcon, View.VISIBLE);
    }

    @Override
    public void showConfirmResendMessageDialog(AlertDialogBuilder.AlertDialogListener listener) {
        // The listener comes from the presenter; its positive button starts the resend.
        AlertDialogBuilder.newInstance(requireActivity(),
                                       R.string.fragment_message_header_confirm_resend_title,
                                       R.string.fragment_message_header_confirm_resend_msg,
                                       R.string.fragment_compose_message_send,
                                       R.string.cancel, listener).show();
    }

    @Override
    public void showResendingMessageFailed() {
        // The result arrives after background work, so the toast is skipped if the fragment is no
        // longer alive.
        if (isAlive) Toaster.showLong(requireContext(), R.string.fragment_compose_message_sending_failed);
    }

    @Override
    public void showResendingMessageSucceeded() {
        if (isAlive) Toaster.showLong(requireContext(), R.string.fragment_compose_message_sending_succeeded);
    }

    @Override
    public void showProgress() {
        // Progress is shown in the base fragment's toolbar, not in the header itself.
        showToolbarProgress();
    }

    @Override
    public void hideProgress() {
        hideToolbarProgress();
    }

    @Override
    public void showFailedRecipients(List<String> names) {
        // Each name becomes one row of the simple list layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireContext(), R.layout.simple_list_item, names);

        // The dialog lists the names through the adapter, with no item click handler and a close
        // button.
        AlertDialogBuilder.newInstance(requireActivity(), R.string.fragment_message_header_failed_recipients_dialog_title,
                                       0, R.string.close)
                .setAdapter(adapter, null)
                .show();
    }

    @Override
    public void initPicture(String pictureUrl, int placeholderRes) {
        // Glide loads the URL into the rounded image and shows the placeholder colour until it
        // finishes; dontAnimate skips the crossfade from the placeholder.
        if (isAlive) Glide.with(this)
                .load(pictureUrl)
                .placeholder(placeholderRes)
                .dontAnimate()
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the type icon is shown over the placeholder so the kind of
                        // message stays visible.
                        ViewUtils.setVisibility(mTypeIconView, true);
                        // Returning false lets Glide carry on with its normal handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Once a real picture is in, the type icon is hidden.
                        ViewUtils.setVisibility(mTypeIconView, false);
                        return false;
                    }
                })
                .into(mIconView);
    }

    public void handleErrorClick() {
        // Relies on the presenter created in onViewCreated. The list of failed recipients comes
        // with the offer to resend to them.
        mPresenter.showErrorInformation();
        // Both calls run back to back, so the failed-recipient list and the resend confirmation
        // open together; the confirmation is skipped while a resend is running.
        mPresenter.resendMessage();
    }
}
