/*
 * Hosts an email or SMS composition screen as a child fragment and sends the result to a club's
 * members, with recipients chosen from a shared AddressBook that is opened when the view is
 * created and closed when the dialog is dismissed. Recipients come back through
 * onAddressBookRecipientsSelected, which rebuilds the one-line recipient summary, resets the
 * cached expanded height and passes the unique phone count to an SMS child. Sending checks the
 * network, then the recipients and the child's fields, then runs SendMessageTask. That task
 * resolves the current user, base64-encodes attachments, calls MessagingService, logs an analytics
 * event and, on success, posts a bus event and cancels the dialog. Back press and the cancel
 * button both ask for confirmation while the child holds a title or content.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.MessagingService;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.data.AddressBook;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.messaging.data.MessageSender;
import com.pelnenix.android.easycoach.messaging.data.SendMessage;
import com.pelnenix.android.easycoach.messaging.ui.addressbook.AddressBookDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.animations.AnimationListenerImpl;
import com.pelnenix.android.library.animations.ResizeHeightAnimation;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment used for composing and sending new messages.
 * Must include MessageType and clubId as arguments.
 * @see ComposeEmailFragment
 * @see ComposeSmsFragment
 */
public class ComposeMessageDialogFragment extends EasyCoachBaseDialogFragment
        implements AddressBookDialogFragment.AddressBookRecipientsSelectedListener {

    /**
     * Argument keys written by newInstance and read in onViewCreated; the type is stored by enum
     * name so valueOf can restore it.
     */
    private static final String ARG_MESSAGE_TYPE = "message_type";
    private static final String ARG_CLUB_ID = "club_id";

    /**
     * Recipients last reported by the address book picker; null or empty blocks sending and makes
     * a tap on the recipient line open the picker instead of expanding it.
     */
    private List<AddressBookContact> mRecipients;
    protected TextView mRecipientsView;
    protected ImageButton mEditRecipientsButton;
    protected TextView mSendButton;
    protected TextView mTitleView;
    protected ScrollView mScrollView;
    protected View mSendingProgress;
    private BaseMessage.MessageType mMessageType;

    /**
     * Full height of the recipient text with all lines shown; 0 means it must be measured again,
     * and it is reset whenever the recipient text changes.
     */
    private int mRecipientsHeight;
    /**
     * Collapsed height, captured from the laid-out view on the first expand or collapse and kept
     * afterwards.
     */
    private int mRecipientsMinHeight;
    /**
     * Flipped only when the resize animation ends, so while it runs it still holds the state being
     * left.
     */
    private boolean mRecipientsExpanded;

    /**
     * Read from the arguments; passed to the SMS child and to MessagingService.sendMessages.
     */
    private long mClubId;

    /**
     * messageType must be non-null because its name() is stored as the argument.
     */
    public static ComposeMessageDialogFragment newInstance(BaseMessage.MessageType messageType,
                                                           long clubId) {
        ComposeMessageDialogFragment instance = new ComposeMessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_MESSAGE_TYPE, messageType.name());
        bundle.putLong(ARG_CLUB_ID, clubId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_compose_message;
    }

    @Override
    public boolean isAbleToRestoreState() {
        return true;
    }

    @Override
    public boolean showKeyboardOnOpen() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with AddressBook.close() in onDismiss.
        AddressBook.open();
        mTitleView = view.findViewById(R.id.composeMessageTitle);
        mRecipientsView = view.findViewById(R.id.composeMessageRecipients);
        mEditRecipientsButton = view.findViewById(R.id.composeMessageRecipientsEditButton);
        mSendingProgress = view.findViewById(R.id.composeMessageSendingLayout);
        mSendButton = view.findViewById(R.id.saveButton);
        mScrollView = view.findViewById(R.id.composeMessageScrollView);
        view.findViewById(R.id.composeMessageRecipientsEditButton)
                .setOnClickListener(v -> handleEditRecipientsClick());
        view.findViewById(R.id.composeMessageRecipients)
                .setOnClickListener(view1 -> handleRecipientsContainerClick());
        view.findViewById(R.id.saveButton)
                .setOnClickListener(v -> handleSendButtonClick());
        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());

        if (getArguments() != null) {
            mClubId = getArguments().getLong(ARG_CLUB_ID);
            // valueOf throws IllegalArgumentException for a name that is not a MessageType
            // constant.
            mMessageType = BaseMessage.MessageType.valueOf(
                    getArguments().getString(ARG_MESSAGE_TYPE));
        }
        // initViews branches on mMessageType, so the arguments must be read first.
        initViews(savedInstanceState);

        // Seeds the recipient line with whatever contacts are already checked in the address book
        // when the dialog opens.
        onAddressBookRecipientsSelected(AddressBook.getCheckedContacts());
    }

    /**
     * With includeMemberContacts, the contact built from the member's contacts and each of its
     * child contacts are marked checked; otherwise only the single contact built from the member
     * is. A null contact is skipped, an empty member list returns before AddressBook.open(), and
     * the created contacts are not kept in any field here.
     */
    public void setCheckedMembers(List<Member> members, BaseMessage.MessageType type,
                                  boolean includeMemberContacts) {
        if (members.isEmpty()) {
            return;
        }

        AddressBook.open();
        for (Member member : members) {
            AddressBookContact contact;
            if (includeMemberContacts) {
                contact = AddressBookContact.fromMemberContacts(member, type);
                if (contact != null) {
                    contact.setChecked(true);
                    List<AddressBookContact> children = contact.getContacts();
                    for (AddressBookContact c : children) {
                        c.setChecked(true);
                    }
                }
            } else {
                contact = AddressBookContact.fromMember(member, type);
                if (contact != null) {
                    contact.setChecked(true);
                }
            }
        }
    }

    @Override
    public LogEvent logPageLoad() {
        // Reads mMessageType, which stays null until onViewCreated reads the arguments.
        return LogEvent.PageLoad.COMPOSE_MESSAGE.toEvent().param("type", mMessageType.getValue());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous Dialog routes back presses through preventClose, so Back and the cancel
        // button share the same unsaved-text confirmation.
        return new Dialog(requireActivity(),
                R.style.Theme_EasyCoach_Dialog_NotOutsideClosable) {
            @Override
            public void onBackPressed() {
                if (!preventClose()) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment as the dismiss listener so onDismiss runs and the address book
        // is closed.
        if (getDialog() != null) getDialog().setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AddressBook.close();
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // Full width in portrait and wrap-content width otherwise; height is match-parent in both.
        return new ViewGroup.LayoutParams(
                isPortraitOrientation() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    private void initViews(Bundle savedInstanceState) {
        if (mMessageType == BaseMessage.MessageType.EMAIL) {
            mTitleView.setText(R.string.fragment_compose_message_email);
            // On restore the child fragment manager brings back the existing child, and replacing
            // it would discard the restored text.
            if (savedInstanceState == null) {
                setContent(new ComposeEmailFragment());
            }
        } else if (mMessageType == BaseMessage.MessageType.SMS) {
            mTitleView.setText(R.string.fragment_compose_message_sms);
            if (savedInstanceState == null) {
                setContent(ComposeSmsFragment.newInstance(mClubId));
            }
        } else {
            // Reached for any message type other than EMAIL and SMS.
            throw new IllegalArgumentException("Unknown MessageType name: " + mMessageType.name());
        }

        mSendButton.setText(R.string.fragment_compose_message_send);
    }

    private void setContent(Fragment fragment) {
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.composeMessageFragmentContainer, fragment)
                .commit();
        // Runs the commit at once so findFragmentById sees the new child straight away, which
        // onViewCreated needs when it calls onAddressBookRecipientsSelected right after initViews.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * The picker is shown on the activity's fragment manager with this fragment as its listener;
     * if the fragment has no activity, nothing is shown.
     */
    private void showRecipientsPicker() {
        AddressBookDialogFragment dialog = AddressBookDialogFragment.newInstance(mMessageType);
        dialog.setAddressBookRecipientsSelectedListener(this);

        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "address_book");
        }
    }

    private void initRecipients() {
        // Names are joined with ", ", so contacts "Ann" and "Bo" become "Ann, Bo", which is placed
        // into the "to recipients" format string.
        if (!Utils.isEmpty(mRecipients)) {
            //set text for recipients
            StringBuilder recipientsText = new StringBuilder();
            boolean first = true;
            for (AddressBookContact contact : mRecipients) {
                if (!first) {
                    recipientsText.append(", ");
                }
                recipientsText.append(contact.getName());
                first = false;
            }
            mRecipientsView.setText(getString(R.string.fragment_message_header_to_recipients,
                    recipientsText.toString()));
        } else {
            mRecipientsView.setText("");
        }

        // The text just changed, so any previously measured full height is stale.
        mRecipientsHeight = 0;
    }

    public void handleEditRecipientsClick() {
        showRecipientsPicker();
    }

    @Override
    public void onAddressBookRecipientsSelected(List<AddressBookContact> contacts) {
        // Keeps the list reference as given; later reads of mRecipients see this same list.
        mRecipients = contacts;
        initRecipients();

        Fragment fragment = getChildFragmentManager().
                findFragmentById(R.id.composeMessageFragmentContainer);
        // Only an SMS child receives the count of distinct phone numbers.
        if (fragment instanceof ComposeSmsFragment) {
            ((ComposeSmsFragment) fragment).setUniqueRecipientsCount(
                    getUniqueRecipientsCount(BaseMessage.MessageType.SMS));
        }

        // If the list was expanded, expandCollapseRecipients targets the collapsed height, so a
        // new selection collapses it again.
        mRecipientsHeight = 0;
        if (mRecipientsExpanded) {
            expandCollapseRecipients();
        }
    }

    /**
     * With no recipients a tap opens the picker; otherwise it toggles the expanded state.
     */
    public void handleRecipientsContainerClick() {
        if (Utils.isEmpty(mRecipients)) {
            showRecipientsPicker();
        } else {
            expandCollapseRecipients();
        }
    }

    private void expandCollapseRecipients() {
        // Assumes the view is laid out and collapsed on the first call, so its current height is
        // the collapsed height.
        if (mRecipientsMinHeight == 0) {
            mRecipientsMinHeight = mRecipientsView.getHeight();
        }

        // The line limit is lifted before measuring so the measured height covers every line; on
        // collapse the limit of 2 is restored only after the animation, so text is not clipped
        // while it shrinks.
        if (!mRecipientsExpanded) {
            mRecipientsView.setMaxLines(Integer.MAX_VALUE);
        }

        if (mRecipientsHeight == 0) {
            // Measuring at most the current width with an unspecified height yields the natural
            // height of the full wrapped text.
            mRecipientsView.measure(
                    View.MeasureSpec.makeMeasureSpec(mRecipientsView.getWidth(),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mRecipientsHeight = mRecipientsView.getMeasuredHeight();
        }

        // For example, with a collapsed height of 96 px and a full height of 240 px, expanding
        // animates 96 to 240 and collapsing animates 240 back to 96.
        int targetHeight = mRecipientsExpanded ? mRecipientsMinHeight : mRecipientsHeight;
        new ResizeHeightAnimation(mRecipientsView, targetHeight)
                .duration(300)
                .listener(new AnimationListenerImpl() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRecipientsExpanded = !mRecipientsExpanded;
                        if (!mRecipientsExpanded) {
                            mRecipientsView.setMaxLines(2);
                        }
                        // The start-side indicator drawable is switched to match the new state.
                        mRecipientsView.setCompoundDrawablesWithIntrinsicBounds(mRecipientsExpanded
                                ? R.drawable.group_indicator_expanded
                                : R.drawable.group_indicator_collapsed, 0, 0, 0);
                    }
                })
                .start();
    }

    public void handleSendButtonClick() {
        // Without a network a dialog is shown and no validation or sending happens.
        if (NetworkUtils.isNetworkAvailable(requireActivity())) {
            validateAndSendMessage();
        } else {
            NetworkUtils.showNoNetworkConnectionDialog(requireActivity());
        }
    }

    private void validateAndSendMessage() {
        // Checks run in this order: recipients, then the email subject (the body and attachments
        // may be empty), then the SMS content.
        if (Utils.isEmpty(mRecipients)) {
            Toaster.showLong(requireActivity(), R.string.fragment_compose_message_no_recipients_error);
        } else {
            Fragment fragment = getChildFragmentManager().
                    findFragmentById(R.id.composeMessageFragmentContainer);

            String title = null;
            String content = null;
            List<MessageAttachment> attachments = null;
            if (fragment instanceof ComposeEmailFragment) {
                ComposeEmailFragment emailFragment = (ComposeEmailFragment) fragment;
                title = emailFragment.getTitle();
                content = emailFragment.getContent();
                attachments = emailFragment.getAttachments();
                if (TextUtils.isEmpty(title)) {
                    Toaster.showLong(requireActivity(), R.string.fragment_compose_email_no_subject_error);
                    return;
                }
            } else if (fragment instanceof ComposeSmsFragment) {
                content = ((ComposeSmsFragment) fragment).getContent();
                if (TextUtils.isEmpty(content)) {
                    Toaster.showLong(requireActivity(), R.string.fragment_compose_sms_no_content_error);
                    return;
                }
            }

            sendMessage(title, content, attachments, mRecipients);
        }
    }

    private void sendMessage(String title, String content,
                             List<MessageAttachment> attachments, List<AddressBookContact> recipients) {
        // The task captures the activity as its context along with the current values; the
        // recipients list is passed by reference.
        Utils.execute(new SendMessageTask(requireActivity(), title, content,
                attachments, recipients, mMessageType));
    }

    /**
     * Loads message attachment files and encodes them before sending the message.
     */
    private class SendMessageTask extends AsyncTask<Void, Void, Boolean> {

        private final Context context;
        private final String title;
        private final String content;
        private final List<MessageAttachment> attachments;
        private final List<AddressBookContact> recipients;
        private final BaseMessage.MessageType messageType;
        /**
         * Starts true; loadAttachmentFiles sets it false on any read failure, and doInBackground
         * then returns false without sending.
         */
        private boolean attachmentsLoaded = true;

        public SendMessageTask(Context context, String title, String content,
                               List<MessageAttachment> attachments,
                               List<AddressBookContact> recipients, BaseMessage.MessageType type) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.attachments = attachments;
            this.recipients = recipients;
            this.messageType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress overlay on the main thread before the background work starts.
            showSendingMessage();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            MemberDAO memberDAO = new MemberDAO();
            // loadId maps the stored user API id to a local id, and loadById then loads that
            // member.
            Member currentUser = memberDAO.loadById(memberDAO.loadId(PrefUtils.getUserApiId()), true);
            if (currentUser == null) {
                Log.e("SendMessageTask", "Current user not found, cannot send message");
                return false;
            }

            // The sender is built from the current user's API id, name and profile email.
            MessageSender sender = new MessageSender(currentUser.getApiId(),
                    currentUser.getName(), currentUser.getProfile().getEmail());

            // Encodes into the attachment objects themselves, so the same list later given to
            // SendMessage carries the base64 content.
            loadAttachmentFiles(attachments);
            if (!attachmentsLoaded) {
                return false;
            }

            SendMessage message = new SendMessage(title, content, attachments,
                    messageType, sender, recipients);
            // sendMessages takes a list, and here it always holds exactly one message.
            List<SendMessage> messages = new ArrayList<>();
            messages.add(message);

            boolean result = MessagingService.sendMessages(context, mClubId, messages);
            // Analytics are logged for both service results, but not when the user lookup or
            // attachment loading fails earlier.
            logAnalyticsEvent(result, messageType, title, content, recipients, attachments);
            return result;
        }

        /**
         * Iterates over the provided list of attachments and tries to load each file through the
         * content resolver, storing its base 64 encoded contents on the attachment.
         * @param list attachments to load
         */
        private void loadAttachmentFiles(List<MessageAttachment> list) {
            if (!Utils.isEmpty(list)) {
                for (MessageAttachment attachment : list) {
                    try (InputStream inputStream = context.getContentResolver()
                            .openInputStream(Uri.parse(attachment.getUri()))) {
                        // A null stream leaves that attachment without content and does not mark
                        // failure.
                        if (inputStream != null) {
                            String contents = Utils.bytesToBase64(getBytes(inputStream));
                            attachment.setContentBase64(contents);
                        }
                    } catch (IOException | OutOfMemoryError e) {
                        Log.e("ComposeMessage", "Could not find file with uri: "
                                + attachment.getUri(), e);
                        attachmentsLoaded = false;
                    }
                }
            }
        }

        /**
         * Copies in 1024-byte chunks until read returns -1; a 2500-byte stream might arrive as
         * 1024, 1024 and 452 bytes. The caller's try-with-resources closes the stream.
         */
        public byte[] getBytes(InputStream inputStream) throws IOException {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            return byteBuffer.toByteArray();
        }

        @Override
        protected void onPostExecute(Boolean sendingSucceeded) {
            super.onPostExecute(sendingSucceeded);
            hideSendingMessage();
            // The failure toast uses the captured activity context and is shown regardless of
            // isAlive; the success branch touches the bus and the dialog, so it runs only when
            // isAlive is set.
            if (!sendingSucceeded) {
                Toaster.showLong(context, R.string.fragment_compose_message_sending_failed);
            } else if (isAlive) {
                Toaster.showLong(context, R.string.fragment_compose_message_sending_succeeded);
                bus().post(new BusEvents.BusEventMessageSent());
                // Cancelling dismisses the dialog, which triggers onDismiss and closes the address
                // book.
                if (getDialog() != null) getDialog().cancel();
            }
        }
    }

    public void handleCancelClick() {
        // Closes at once only when nothing has been typed; otherwise preventClose has already
        // shown the confirmation.
        if (!preventClose() && getDialog() != null) {
            getDialog().cancel();
        }
    }


    /**
     * Returns true after showing the confirmation, and the caller must then leave the dialog open.
     */
    private boolean preventClose() {
        if (hasTitleOrContentSet()) {
            showCancelDialog();
            return true;
        }

        return false;
    }

    /**
     * For email, either the subject or the body counts; for SMS, only the content does.
     * TextUtils.isEmpty checks only for null or zero length, so whitespace counts as text.
     */
    private boolean hasTitleOrContentSet() {
        String title = null;
        String content = null;
        Fragment fragment = getChildFragmentManager()
                .findFragmentById(R.id.composeMessageFragmentContainer);
        if (fragment instanceof ComposeEmailFragment) {
            ComposeEmailFragment emailFragment = (ComposeEmailFragment) fragment;
            title = emailFragment.getTitle();
            content = emailFragment.getContent();
        } else if (fragment instanceof ComposeSmsFragment) {
            content = ((ComposeSmsFragment) fragment).getContent();
        }

        return !TextUtils.isEmpty(title) || !TextUtils.isEmpty(content);
    }

    private void showCancelDialog() {
        AlertDialogBuilder.newInstance(requireActivity(),
                R.string.fragment_compose_message_cancel_message,
                R.string.yes, R.string.no, new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // "Yes" cancels the dialog even with text present; "No" does nothing and
                        // leaves the composition open.
                        if (getDialog() != null) getDialog().cancel();
                    }

                    @Override
                    public void onNegativeClick() { }
                })
                .show();
    }

    /**
     * The 100 ms delay gives layout time to settle, and the scroll is skipped if isAlive is no
     * longer set when the delay ends.
     */
    public void scrollToBottom() {
        mScrollView.postDelayed(() -> {
            if (isAlive) mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }, 100);
    }

    /**
     * Records only the type, lengths, counts and result, never the text or addresses; an SMS has a
     * null title, so title_length is omitted.
     */
    private void logAnalyticsEvent(boolean success, BaseMessage.MessageType type,
            String title, String content, List<AddressBookContact> recipients,
            List<MessageAttachment> attachments) {
        LogEvent event = new LogEvent(LogEvent.EventL.MESSAGE_SENT);
        event.param("type", type.getValue());
        if (title != null) {
            event.param("title_length", title.length());
        }
        if (content != null) {
            event.param("content_length", content.length());
        }
        if (!Utils.isEmpty(recipients)) {
            event.param("recipients", recipients.size());
        }
        if (!Utils.isEmpty(attachments)) {
            event.param("attachments", attachments.size());
        }
        event.param("success", success);
        LogUtils.onEvent(event);
    }

    private void showSendingMessage() {
        ViewUtils.setVisibility(View.VISIBLE, mSendingProgress);
    }

    private void hideSendingMessage() {
        ViewUtils.setVisibility(View.GONE, mSendingProgress);
    }

    /**
     * Returns the count of unique recipients depending on the given message type,
     * for example the count of unique phone numbers for {@link BaseMessage.MessageType#SMS}.
     */
    public int getUniqueRecipientsCount(BaseMessage.MessageType messageType) {
        // No recipients gives 0.
        if (Utils.isEmpty(mRecipients)) {
            return 0;
        }

        List<String> addresses = new ArrayList<>(mRecipients.size());
        if (messageType == BaseMessage.MessageType.SMS) {
            for (AddressBookContact contact : mRecipients) {
                if (!TextUtils.isEmpty(contact.getPhone())) {
                    // Spaces, hyphens and parentheses are stripped, so "(01) 234-56" and "01 234
                    // 56" both become "0123456" and count once.
                    String phone = contact.getPhone().replaceAll("[\\s\\-()]", "");
                    if (!addresses.contains(phone)) {
                        addresses.add(phone);
                    }
                }
            }
        } else if (messageType == BaseMessage.MessageType.EMAIL) {
            for (AddressBookContact contact : mRecipients) {
                if (!TextUtils.isEmpty(contact.getEmail())) {
                    // Emails are only trimmed before the exact-match check, so addresses differing
                    // in letter case count separately.
                    String email = contact.getEmail().trim();
                    if (!addresses.contains(email)) {
                        addresses.add(email);
                    }
                }
            }
        }

        // For a type other than SMS or EMAIL nothing is added, so the result is 0.
        return addresses.size();
    }

    /**
     * validateAndSendMessage does not read this state; it only changes whether the button accepts
     * clicks.
     */
    public void setSendButtonEnabled(boolean enabled) {
        mSendButton.setEnabled(enabled);
    }
}
