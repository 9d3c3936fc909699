package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.AddressBookGroup;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.utils.Utils;

import butterknife.ButterKnife;

/**
 * One address book entry: a checkable name with a second line (title and the address the message
 * goes to, or why the entry can't be messaged). An entry with sub-contacts can, when multi-level
 * contacts are shown, be expanded to list them below it as nested rows.
 */
public class AddressBookView extends LinearLayout {

    ViewGroup mContainer;
    ImageView mExpandButton;
    CheckedTextView mNameView;
    TextView mTitleView;

    private AddressBookContact mContact;
    private String mDisabledMessage;
    private OnAddressBookContactCheckedListener mListener;
    private boolean mShowMultiLevelContacts;

    public AddressBookView(Context context) {
        this(context, null);
    }

    public AddressBookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.address_book_view, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Binds every field again, so a recycled row shows only the new contact.
     */
    public void setContact(AddressBookContact contact, String disabledMessage, OnAddressBookContactCheckedListener listener,
                           boolean showMultiLevelContacts) {
        mContact = contact;
        mDisabledMessage = disabledMessage;
        mListener = listener;
        mShowMultiLevelContacts = showMultiLevelContacts;

        boolean enabled = contact.isDeepEnabled();
        mNameView.setText(contact.getName());
        // A disabled entry can't be clicked and always shows unchecked.
        mNameView.setEnabled(enabled);
        mNameView.setChecked(enabled && contact.isDeepChecked());

        initTitle(contact, enabled);
        initSubContacts();
    }

    private void initTitle(AddressBookContact contact, boolean enabled) {
        String title = contact.getTitle();
        // Only real contacts have an address; label containers show just their title, if any.
        if (contact.isContact()) {
            title = Utils.join(", ", title, enabled ? getAddress(contact) : mDisabledMessage);
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    private static String getAddress(AddressBookContact contact) {
        return contact.getMessageType() == BaseMessage.MessageType.SMS ? contact.getPhoneWithAreaCode() : contact.getEmail();
    }

    /**
     * Sub-contacts are listed only for expanded containers while multi-level contacts are shown.
     * Nested rows are reused, and extra ones removed.
     */
    private void initSubContacts() {
        boolean expandable = mShowMultiLevelContacts && mContact.isContainer();
        mExpandButton.setVisibility(expandable ? VISIBLE : GONE);
        mExpandButton.setImageResource(mContact.isExpanded() ? R.drawable.group_indicator_expanded : R.drawable.group_indicator_collapsed);

        if (!expandable || !mContact.isExpanded()) {
            mContainer.setVisibility(GONE);
            return;
        }

        int count = mContact.getContacts().size();
        for (int i = 0; i < count; i++) {
            AddressBookView subView;
            if (i < mContainer.getChildCount()) {
                subView = (AddressBookView) mContainer.getChildAt(i);
            } else {
                subView = new AddressBookView(getContext());
                mContainer.addView(subView);
            }
            subView.setContact(mContact.getContacts().get(i), mDisabledMessage, mListener, mShowMultiLevelContacts);
        }
        if (mContainer.getChildCount() > count) {
            mContainer.removeViews(count, mContainer.getChildCount() - count);
        }
        mContainer.setVisibility(VISIBLE);
    }

    void handleExpandClick() {
        mContact.setExpanded(!mContact.isExpanded());
        initSubContacts();
    }

    void handleNameClick() {
        // Checking is decided by the listener, which then refreshes the list.
        if (mListener != null) {
            mListener.onAddressBookContactChecked(mContact);
        }
    }

    public interface OnAddressBookContactCheckedListener {
        void onAddressBookContactChecked(AddressBookContact contact);

        void onAddressBookGroupChecked(AddressBookGroup group);
    }
}
