/*
 * Dialog for choosing which invitee groups of a calendar entry get a message, plus whether the
 * contacts box is ticked, which is passed as the receiveSms flag. The three status checkboxes and
 * the "all" checkbox keep each other in step in both directions. On send the choices become a list
 * of InviteeStatus values for the listener. Subtitle and button text come from optional resource
 * ids in the arguments.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.Res;

import java.util.ArrayList;
import java.util.List;

public class CalendarEntryMessagingRecipientsPicker extends EasyCoachBaseDialogFragment {

    private static final String ARG_SUBTITLE_RES = "subtitle_res";
    private static final String ARG_SETBUTTON_RES = "set_button_res";

    protected TextView mSubtitleView;
    protected TextView mSetButton;
    protected CheckBox mAllCheckBox;
    protected CheckBox mGoingCheckBox;
    protected CheckBox mDeclinedCheckBox;
    protected CheckBox mNoStatusCheckBox;
    protected CheckBox mContactsCheckBox;

    private OnCalendarEntryMessagingRecipientsSelectedListener mListener;


    /**
     * Passing 0 for subtitleRes hides the subtitle, and passing 0 for setButtonRes keeps the
     * layout's button text.
     */
    public static CalendarEntryMessagingRecipientsPicker newInstance(int subtitleRes, int setButtonRes) {
        final CalendarEntryMessagingRecipientsPicker fragment = new CalendarEntryMessagingRecipientsPicker();

        final Bundle args = new Bundle();
        args.putInt(ARG_SUBTITLE_RES, subtitleRes);
        args.putInt(ARG_SETBUTTON_RES, setButtonRes);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_messaging_recipients_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSubtitleView = view.findViewById(R.id.calendarEntryMessagingSubtitle);
        mSetButton = view.findViewById(R.id.setButton);
        mAllCheckBox = view.findViewById(R.id.calendarEntryMessagingRecipientsAll);
        mGoingCheckBox = view.findViewById(R.id.calendarEntryMessagingRecipientsGoing);
        mDeclinedCheckBox = view.findViewById(R.id.calendarEntryMessagingRecipientsDeclined);
        mNoStatusCheckBox = view.findViewById(R.id.calendarEntryMessagingRecipientsNoStatus);
        mContactsCheckBox = view.findViewById(R.id.calendarEntryMessagingRecipientsContacts);

        // "All" uses a click listener rather than a checked-change listener. Clearing one status
        // box makes handleCheckedChange uncheck "All", and a change listener on "All" would then
        // clear the other two boxes as well.
        mAllCheckBox.setOnClickListener(v -> handleCheckAllClick());
        mGoingCheckBox.setOnCheckedChangeListener((view1, b) -> handleCheckedChange());
        mDeclinedCheckBox.setOnCheckedChangeListener((view1, b) -> handleCheckedChange());
        mNoStatusCheckBox.setOnCheckedChangeListener((view1, b) -> handleCheckedChange());

        mSetButton.setOnClickListener(v -> handleSendClick());

        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());

        // Html.fromHtml renders the markup held in these string resources.
        mGoingCheckBox.setText(Html.fromHtml(Res.string(R.string.dialog_picker_invitee_email_recipients_going)));
        mDeclinedCheckBox.setText(Html.fromHtml(Res.string(R.string.dialog_picker_invitee_email_recipients_declined)));

        if (getArguments() != null) {
            final int subtitleRes = getArguments().getInt(ARG_SUBTITLE_RES);
            final int setButtonRes = getArguments().getInt(ARG_SETBUTTON_RES);

            // getInt returns 0 for a missing key, so 0 is treated as no resource.
            if (subtitleRes != 0) {
                mSubtitleView.setText(subtitleRes);
            } else {
                mSubtitleView.setVisibility(View.GONE);
            }

            if (setButtonRes != 0) {
                mSetButton.setText(setButtonRes);
            }
        }
    }

    public void setOnCalendarEntryMessagingRecipientsSelectedListener(OnCalendarEntryMessagingRecipientsSelectedListener l) {
        mListener = l;
    }

    /**
     * Setting the three boxes fires their change listeners, which set "All" again to the same
     * value.
     */
    void handleCheckAllClick() {
        final boolean checked = mAllCheckBox.isChecked();
        mGoingCheckBox.setChecked(checked);
        mDeclinedCheckBox.setChecked(checked);
        mNoStatusCheckBox.setChecked(checked);
    }

    void handleCheckedChange() {
        // "All" is checked only while all three status boxes are checked.
        mAllCheckBox.setChecked(mGoingCheckBox.isChecked() && mDeclinedCheckBox.isChecked() && mNoStatusCheckBox.isChecked());
    }

    /**
     * When "All" is checked only ALL is sent. Otherwise each checked box adds its status, and "no
     * status" adds both DEFAULT and PENDING. Example: going plus no status gives [GOING, DEFAULT,
     * PENDING], and no box gives an empty list. The dialog is dismissed whether or not a listener
     * is set.
     */
    void handleSendClick() {
        if (mListener != null) {
            List<CalendarEntryInvitee.InviteeStatus> recipients = new ArrayList<>();

            if (mAllCheckBox.isChecked()) {
                recipients.add(CalendarEntryInvitee.InviteeStatus.ALL);
            } else {
                if (mGoingCheckBox.isChecked()) {
                    recipients.add(CalendarEntryInvitee.InviteeStatus.GOING);
                }

                if (mDeclinedCheckBox.isChecked()) {
                    recipients.add(CalendarEntryInvitee.InviteeStatus.DECLINED);
                }

                if (mNoStatusCheckBox.isChecked()) {
                    recipients.add(CalendarEntryInvitee.InviteeStatus.DEFAULT);
                    recipients.add(CalendarEntryInvitee.InviteeStatus.PENDING);
                }
            }

            // The contacts box is passed independently of the status choice.
            mListener.onCalendarEntryMessagingRecipientsSelected(recipients, mContactsCheckBox.isChecked());
        }

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    void handleCancelClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
    

    /**
     * Receives the chosen statuses and the contacts flag when the user taps the set button.
     */
    public interface OnCalendarEntryMessagingRecipientsSelectedListener {
        void onCalendarEntryMessagingRecipientsSelected(List<CalendarEntryInvitee.InviteeStatus> recipients, boolean receiveSms);
    }
    
}
