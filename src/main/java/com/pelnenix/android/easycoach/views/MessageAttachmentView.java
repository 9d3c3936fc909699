/*
 * Shows one message attachment as a horizontal row: the attachment's name with its size in smaller
 * text below it, plus a remove button. The constructors all funnel into init, which inflates the
 * layout into this view and wires the button. A click on the button goes through handleRemoveClick
 * to an optional OnAttachmentRemoveListener, which receives this view so the owner can tell which
 * attachment to drop.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class MessageAttachmentView extends LinearLayout {

    /**
     * Optional; when null, remove clicks do nothing.
     */
    private OnAttachmentRemoveListener mListener;

    public interface OnAttachmentRemoveListener {
        void onAttachmentRemoveClicked(MessageAttachmentView v);
    }

    protected TextView mNameAndSizeView;
    protected View mRemoveButton;
    int mPadding;

    public MessageAttachmentView(Context context) {
        this(context, null);
    }

    public MessageAttachmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageAttachmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.message_attachment_view, this);
        ButterKnife.bind(this);
        mRemoveButton = findViewById(R.id.messageAttachmentRemoveButton);
        mNameAndSizeView = findViewById(R.id.messageAttachmentNameAndSize);
        mRemoveButton.setOnClickListener(view -> handleRemoveClick());
        // The explicit padding below is applied after the background, so margin_small on all four
        // sides is the padding that ends up in effect.
        ViewUtils.setBackgroundKeepPadding(this, R.drawable.attachment_background);
        setOrientation(HORIZONTAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_small);
        setPadding(padding, padding, padding, padding);
    }

    public void setAttachment(MessageAttachment attachment) {
        String sizeString = Utils.getBytesString(attachment.getSize());
        // The name and size are joined by a newline so the size sits on a second line. For "a.pdf"
        // and a size string of "2 KB", the text is "a.pdf\n2 KB", and the span below covers only
        // the last 4 characters.
        Spannable s = new SpannableString(attachment.getName() + "\n" + sizeString);
        // The span starts at the total length minus the size string's length, so only the size
        // part is drawn at 70% of the normal text size.
        s.setSpan(new RelativeSizeSpan(0.7f), s.length() - sizeString.length(), s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mNameAndSizeView.setText(s);
    }

    public void showRemoveButton(boolean show) {
        ViewUtils.setVisibility(mRemoveButton, show);
    }

    void handleRemoveClick() {
        if (mListener != null) {
            mListener.onAttachmentRemoveClicked(this);
        }
    }

    public void setOnAttachmentRemoveListener(OnAttachmentRemoveListener listener) {
        this.mListener = listener;
    }
}
