/*
 * Lets the user type an SMS and shows, while they type, the characters used in the current part,
 * the credits per message and for the whole send, and the club's remaining SMS credits. The credit
 * balance is downloaded in the background once the view exists. Typing, the arrival of the balance
 * and a change in recipient count all recompute the cost through updateCreditViews, which also
 * enables or disables the parent dialog's send button. Until setUniqueRecipientsCount is called
 * the recipient count is 0, so the total shown is 0.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.MessagingService;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.messaging.data.MessageCredits;
import com.pelnenix.android.easycoach.messaging.data.SmsCharacterCounter;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;

public class ComposeSmsFragment extends EasyCoachBaseFragment {

    private static final String ARG_CLUB_ID = "club_id";

    private long mClubId;
    private MessageCredits mMessageCredits;

    protected EditText mContentView;
    protected TextView mCharacterCountView;
    protected TextView mCreditsView;
    protected TextView mCreditsLeftView;

    private int mUniqueRecipientsCount;
    /**
     * The -1 also tells setUniqueRecipientsCount that no part count has been computed yet, so it
     * skips its refresh.
     */
    private int mPreviousCreditsPerMessage = -1; //Force refresh on first count

    /**
     * Highest line count seen so far; it never goes down, so after deleting lines the view scrolls
     * again only once the text grows past that earlier maximum.
     */
    private int mPreviousLineCount;

    public static ComposeSmsFragment newInstance(long clubId) {
        ComposeSmsFragment f = new ComposeSmsFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        f.setArguments(args);

        return f;
    }

    /**
     * Trimmed, so leading and trailing whitespace counts neither toward characters nor toward
     * parts.
     */
    public String getContent() {
        return mContentView.getText().toString().trim();
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentView = (EditText) view.findViewById(R.id.composeSmsContent);
        mCharacterCountView = (TextView) view.findViewById(R.id.composeSmsCharacterCount);
        mCreditsView = (TextView) view.findViewById(R.id.composeSmsCredits);
        mCreditsLeftView = (TextView) view.findViewById(R.id.composeSmsCreditsLeft);

        // Without arguments mClubId stays 0 and the credits request is made with 0.
        if (getArguments() != null) {
            mClubId = getArguments().getLong(ARG_CLUB_ID);
        }

        // The balance arrives later, in the task's onPostExecute; until then mMessageCredits is
        // null and any cost update keeps sending disabled.
        loadSmsCredits();

        mContentView.addTextChangedListener(mCharacterCounter);
    }

    private final SimpleTextWatcher mCharacterCounter = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SmsCharacterCounter.SmsCharacterCount smsCharacterCount = SmsCharacterCounter.calculateSmsCharacters(getContent());
            // Used plus remaining gives the size of the current part, e.g. 40 used and 120 left
            // shows "40/160".
            int charactersPerMessage = smsCharacterCount.getCharacters() + smsCharacterCount.getCharactersLeft();
            mCharacterCountView.setText(String.format("%s/%s", smsCharacterCount.getCharacters(), charactersPerMessage));

            int newCreditsPerMessage = smsCharacterCount.getSmsCount();
            // Credit views are redrawn only when the part count changes, e.g. from 1 to 2 parts;
            // typing within a part updates just the counter.
            if(mPreviousCreditsPerMessage != newCreditsPerMessage) {
                updateCreditViews(newCreditsPerMessage);
            }

            //Scroll down when line count increases
            if(mPreviousLineCount < mContentView.getLineCount()) {
                scrollDown();
                mPreviousLineCount = mContentView.getLineCount();
            }
        }
    };

    private void updateCreditViews(int newCreditsPerMessage) {
        // Total cost is recipients times parts, e.g. 5 recipients and 2 parts cost 10 credits.
        int credits = mUniqueRecipientsCount * newCreditsPerMessage;
        mCreditsView.setText(Utils.join("\n",
                getString(R.string.fragment_compose_sms_credits_per_message, newCreditsPerMessage),
                getString(R.string.fragment_compose_sms_credits_total, credits)
        ));

        // Sending is allowed only when the balance has loaded and covers the total; a balance
        // equal to the total is enough.
        if (mMessageCredits != null && mMessageCredits.getSms() >= credits) {
            mCreditsLeftView.setTextColor(Res.color(R.color.text_secondary));
            setSendButtonEnabled(true);
        } else {
            mCreditsLeftView.setTextColor(Res.color(R.color.red));
            setSendButtonEnabled(false);
        }

        // Remembering the part count makes onTextChanged skip redraws until the count changes and
        // lets setUniqueRecipientsCount reuse it.
        mPreviousCreditsPerMessage = newCreditsPerMessage;
    }

    private void setSendButtonEnabled(boolean enabled) {
        // Outside a ComposeMessageDialogFragment the enabled state is not applied anywhere.
        if(getParentFragment() instanceof ComposeMessageDialogFragment) {
            ((ComposeMessageDialogFragment) getParentFragment()).setSendButtonEnabled(enabled);
        }
    }

    private void scrollDown() {
        if(getParentFragment() instanceof ComposeMessageDialogFragment) {
            ((ComposeMessageDialogFragment) getParentFragment()).scrollToBottom();
        }
    }

    /**
     * The anonymous subclass gets the result in onPostExecute, stores it and then redraws the
     * credit views through initCredits.
     */
    private void loadSmsCredits() {
        Utils.execute(new LoadMessageCreditsTask(mClubId) {
            @Override
            protected void onPostExecute(MessageCredits messageCredits) {
                super.onPostExecute(messageCredits);
                mMessageCredits = messageCredits;
                initCredits();
            }
        });
    }

    private void initCredits() {
        // The download can finish after the view is gone; the check stops it touching views then.
        if (!isAlive) return;
        if (mMessageCredits != null) {
            mCreditsLeftView.setText(Res.plural(R.plurals.fragment_messaging_sms_credits_count, mMessageCredits.getSms(), mMessageCredits.getSms()));
            mCreditsLeftView.setTextColor(Res.color(R.color.text_secondary));
        } else {
            mCreditsLeftView.setText(R.string.fragment_messaging_sms_credits_unavailable);
            mCreditsLeftView.setTextColor(Res.color(R.color.red));
        }

        // This uses the number of parts of the content typed so far.
        updateCreditViews(SmsCharacterCounter.calculateSmsCharacters(getContent()).getSmsCount());
    }

    /**
     * Downloads the balance on a background thread using the application context; a null result is
     * shown by initCredits as unavailable.
     */
    private static class LoadMessageCreditsTask extends AsyncTask<Void, Void, MessageCredits> {
        private final Context context = App.getContext();
        private final long clubId;

        public LoadMessageCreditsTask(long clubId) {
            this.clubId = clubId;
        }

        @Override
        protected MessageCredits doInBackground(Void... params) {
            return MessagingService.downloadClubMessageCredits(context, clubId);
        }
    }

    /**
     * A recipient change redraws the cost only after a first part count exists; otherwise the new
     * count is used at the next updateCreditViews.
     */
    public void setUniqueRecipientsCount(int uniqueRecipientsCount) {
        mUniqueRecipientsCount = uniqueRecipientsCount;

        if(mPreviousCreditsPerMessage != -1) {
            updateCreditViews(mPreviousCreditsPerMessage);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_compose_sms;
    }
}
