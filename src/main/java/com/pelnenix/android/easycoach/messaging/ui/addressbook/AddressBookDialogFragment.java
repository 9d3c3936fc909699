/*
 * Shows the groups, athletes and staff tabs in a ViewPager inside a dialog, each tab built with
 * the message type from the arguments. Checked state lives in the shared AddressBook, not in any
 * one tab. For that reason the recipient count and the save result both read
 * AddressBook.getCheckedContacts, and tabs call updateRecipientsCount after every change.
 * Selecting a page asks that tab to redraw. Saving passes the checked contacts to the listener,
 * and both buttons close the dialog through cancel.
 */
package com.pelnenix.android.easycoach.messaging.ui.addressbook;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.messaging.data.AddressBook;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.NavigationSlidingTabLayout;

import java.util.List;

public class AddressBookDialogFragment extends EasyCoachBaseDialogFragment implements
    ViewPager.OnPageChangeListener {

    private static final String ARG_MESSAGE_TYPE = "message_type";

    /**
     * The page order of the tabs; getItem and getPageTitle both switch on these values.
     */
    private static final int POSITION_GROUPS = 0;
    private static final int POSITION_ATHLETES = 1;
    private static final int POSITION_STAFF = 2;

    NavigationSlidingTabLayout mSlidingTabs;
    ViewPager mViewPager;
    TextView mSelectButton;

    private BaseMessage.MessageType mMessageType;

    private List<Member> mDisabledMembers;
    TextView mRecipientCountView;
    private AddressBookRecipientsSelectedListener mListener;

    /**
     * Stores the type by constant name so that onViewCreated can read it back with valueOf.
     */
    public static AddressBookDialogFragment newInstance(BaseMessage.MessageType messageType) {
        AddressBookDialogFragment dialog = new AddressBookDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TYPE, messageType.name());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // Full width in portrait, content width in landscape; the height always fills the parent.
        int width = isPortraitOrientation() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSlidingTabs = view.findViewById(R.id.addressBookSlidingTabs);
        mViewPager = view.findViewById(R.id.addressBookViewPager);
        // The button bar's save button doubles as the select button, and initViews relabels it.
        mSelectButton = view.findViewById(R.id.save_cancel_buttonbar).findViewById(R.id.saveButton);
        mRecipientCountView = view.findViewById(R.id.addressBookRecipientCount);

        if (getArguments() != null) {
            mMessageType = BaseMessage.MessageType.valueOf(getArguments().getString(ARG_MESSAGE_TYPE));
        }

        // Must follow the read of mMessageType, because initViews passes it to the page adapter.
        initViews();

        view.findViewById(R.id.save_cancel_buttonbar).findViewById(R.id.cancelButton)
            .setOnClickListener(v -> handleCancelClick());
        view.findViewById(R.id.save_cancel_buttonbar).findViewById(R.id.saveButton)
            .setOnClickListener(v -> handleSaveClick());
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_address_book_container;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ADDRESS_BOOK.toEvent();
    }

    private void initViews() {
        mSelectButton.setText(R.string.fragment_address_book_select);

        // With three pages, a limit of 2 keeps every tab fragment alive, so no tab reloads its
        // list when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager makes the tabs children of this dialog. That is how
        // AddressBookBaseFragment finds it through getParentFragment.
        mViewPager.setAdapter(new AddressBookFragmentAdapter(getChildFragmentManager(), mMessageType));
        mSlidingTabs.setOnPageChangeListener(this);
        mSlidingTabs.setViewPager(mViewPager);

        // Shows the count of contacts already checked in AddressBook when the dialog opens.
        updateRecipientsCount();
    }

    public void setDisabledMembers(List<Member> disabledMembers) {
        this.mDisabledMembers = disabledMembers;
    }

    public void setAddressBookRecipientsSelectedListener(AddressBookRecipientsSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Fragment fragment = Utils.getFragmentFromViewPager(getChildFragmentManager(),
                mViewPager, position);

        // Only address-book tabs are asked to redraw; any other fragment is ignored.
        if (fragment instanceof AddressBookBaseFragment) {
            ((AddressBookBaseFragment) fragment).onPageLoad();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void updateRecipientsCount() {
        // Tabs call this after every check change, so the guard skips view updates once the dialog
        // is no longer alive.
        if (!isAlive) {
            return;
        }

        int size = AddressBook.getCheckedContacts().size();
        // Example: with 3 checked contacts, portrait shows "3", while landscape shows the
        // recipients-count plural formatted with 3.
        if (isPortraitOrientation()) {
            mRecipientCountView.setText(String.valueOf(size));
        }
        else {
            mRecipientCountView.setText(
                    Res.plural(R.plurals.fragment_address_book_recipients_count, size, size));
        }
    }

    public void handleCancelClick() {
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    /**
     * The listener is optional. The dialog closes by cancel whether or not one is set.
     */
    public void handleSaveClick() {
        if (mListener != null) {
            mListener.onAddressBookRecipientsSelected(AddressBook.getCheckedContacts());
        }

        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    private static class AddressBookFragmentAdapter extends FragmentPagerAdapter {

        private final BaseMessage.MessageType mMessageType;

        public AddressBookFragmentAdapter(FragmentManager fm, BaseMessage.MessageType messageType) {
            super(fm);
            mMessageType = messageType;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is 3, so only the three known positions are requested; any other position
            // gets a blank Fragment.
            switch (position) {
                case POSITION_ATHLETES:
                    return AddressBookAthletesFragment.newInstance(mMessageType);
                case POSITION_GROUPS:
                    return AddressBookGroupsFragment.newInstance(mMessageType);
                case POSITION_STAFF:
                    return AddressBookStaffFragment.newInstance(mMessageType);
            }
            return new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case POSITION_ATHLETES:
                    return Res.string(R.string.fragment_address_book_members);
                case POSITION_GROUPS:
                    return Res.string(R.string.fragment_address_book_groups);
                case POSITION_STAFF:
                    return Res.string(R.string.fragment_address_book_staff);
            }
            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Receives the checked contacts from AddressBook when the user saves.
     */
    public interface AddressBookRecipientsSelectedListener {
        void onAddressBookRecipientsSelected(List<AddressBookContact> contacts);
    }
}
