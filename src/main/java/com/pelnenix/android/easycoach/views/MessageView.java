package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Inbox and sent list messaging view
 */
public class MessageView extends RelativeLayout {

    protected TextView mRecipientsCountView;
    protected TextView mRecipientsView;
    protected TextView mDateTimeView;
    protected TextView mTitleView;
    protected TextView mContentView;
    protected ImageView mErrorIcon;
    /**
     * Taken once in the constructor. initDate compares every message against this moment, so a
     * view kept alive past midnight still treats the construction day as today.
     */
    private DateTime mTodayDate;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.message_view, this, true);
        ButterKnife.bind(this);
        mTodayDate = DateTime.now();
        initViews();
    }

    private void initViews() {
        mRecipientsCountView = findViewById(R.id.messageRecipientsCount);
        mRecipientsView = findViewById(R.id.messageRecipients);
        mDateTimeView = findViewById(R.id.messageSentDateTime);
        mTitleView = findViewById(R.id.messageTitle);
        mContentView = findViewById(R.id.messageContent);
        mErrorIcon = findViewById(R.id.messageErrorIcon);
        setBackgroundResource(R.drawable.activated_messaging_background);
        ViewUtils.setPaddingLeft(this, R.dimen.content_padding_left);
        ViewUtils.setPaddingRight(this, R.dimen.content_padding_right);
        ViewUtils.setPaddingBottom(this, R.dimen.margin_small);
        ViewUtils.setPaddingTop(this, R.dimen.margin_small);

    }

    /**
     * Each init step below sets its own child views from the message. Calling this again with
     * another message overwrites those views, except where a step leaves a view alone, such as an
     * unknown message type.
     */
    public void setMessage(Message message) {
        initTitle(message);
        initContent(message);
        initTypeAndAttachments(message);
        initDate(message);
        initSender(message);
        initRecipients(message);
        initError(message);
    }

    private void initError(Message message) {
        ViewUtils.setVisibility(mErrorIcon, message.hasFailedRecipients() ? VISIBLE : GONE);
    }

    /**
     * When there are recipients, at most the first three names are shown, joined with ", ", while
     * the count shows the full total. With 5 recipients, three names appear and the plural string
     * gets 5. An empty list gives no names and a count of 0.
     */
    private void initRecipients(Message message) {
        List<String> recipientsNames = new ArrayList<>();
        int recipientsCount = 0;
        if (!Utils.isEmpty(message.getRecipients())) {
            recipientsCount = message.getRecipients().size();
            int namesCount = Math.min(recipientsCount, 3);
            for (int i = 0; i < namesCount; i++) {
                recipientsNames.add(message.getRecipients().get(i).getName());
            }
        }
        mRecipientsView.setText(Utils.join(", ", recipientsNames));
        mRecipientsCountView.setText(Res.plural(R.plurals.message_recipients_count, recipientsCount, recipientsCount));
    }

    /**
     * Messages sent on the same calendar day as mTodayDate show only the time in "HH:mm" form. Any
     * other day shows a short month name and a day of month ("MMM dd").
     */
    private void initDate(Message message) {
        DateTime dateTime = message.getSentDateTime();
        if (DateUtils.equalDates(mTodayDate, dateTime)) {
            mDateTimeView.setText(dateTime.toString("HH:mm"));
        } else {
            mDateTimeView.setText(dateTime.toString("MMM dd"));
        }
    }

    /**
     * The attachment icon goes in the right compound-drawable slot, and 0 there means no icon.
     * Email shows the title and SMS hides it. An unknown type only logs an error, so the title
     * visibility and icons keep whatever an earlier bind set.
     */
    private void initTypeAndAttachments(Message message) {
        int attachmentsDrawable = Utils.isEmpty(message.getAttachments()) ? 0 : R.drawable.ic_attachment_dark;
        if (message.getType() == BaseMessage.MessageType.EMAIL) {
            ViewUtils.setVisibility(VISIBLE, mTitleView);
            mRecipientsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_dark, 0, attachmentsDrawable, 0);
        } else if (message.getType() == BaseMessage.MessageType.SMS) {
            ViewUtils.setVisibility(GONE, mTitleView);
            mRecipientsView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sms_dark, 0, attachmentsDrawable, 0);
        } else {
            Logger.e("MessageView", "Message type is unknown");
        }
    }

    private void initContent(Message message) {
        String content = message.getContent();
        // The content is passed through cutLongText with a limit of 3 before the HTML check. The
        // shortened text is what gets parsed, so the HTML test and parsing see only that text.
        content = ViewUtils.cutLongText(mContentView, content, 3);
        if (Utils.isHtml(content)) {
            // Android N and later take the compact parsing mode. Older versions only have the
            // single-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mContentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
            } else {
                mContentView.setText(Html.fromHtml(content));
            }
        } else {
            mContentView.setText(content);
        }
    }

    private void initTitle(Message message) {
        mTitleView.setText(message.getTitle());
    }

    private void initSender(Message message) {
    }

}
