/*
 * Runs one address-book tab. When the view is created it reads the message type from the arguments
 * and wires search, group clicks and the select button. It then starts a background task that may
 * refresh club data over the network, builds AddressBookGroup lists through the subclass's
 * loadGroups and prepareContacts, and hands them to an adapter the subclass supplies. Check
 * actions change state on single contacts, on groups, or across the member and contact books held
 * in AddressBook. Each action then calls notifyDataSetChanged, which redraws the list and, when
 * this tab sits inside AddressBookDialogFragment, updates that dialog's recipient count. Search
 * text filters the list only once groups are loaded.
 */
package com.pelnenix.android.easycoach.messaging.ui.addressbook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.messaging.data.AddressBook;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.AddressBookGroup;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.AddressBookView;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.views.ClearableEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AddressBookBaseFragment extends EasyCoachBaseFragment implements
    ExpandableListView.OnGroupClickListener, TextWatcher, AddressBookView.OnAddressBookContactCheckedListener {

    protected static final String ARG_MESSAGE_TYPE = "message_type";

    protected ExpandableListView mContactList;
    protected View loadingView;
    protected ClearableEditText mSearchView;

    /**
     * Chosen once in onViewCreated from the message type and handed to the adapter when it is
     * built.
     */
    private String mDisabledMessage;
    private AddressBookAdapter mAdapter;
    /**
     * Stays null until LoadAddressBookTask finishes; from then on it holds the list the adapter
     * was built from.
     */
    private List<AddressBookGroup> mAddressBookGroups;

    private BaseMessage.MessageType mMessageType;

    public BaseMessage.MessageType getMessageType() {
        return mMessageType;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContactList = view.findViewById(R.id.addressBookContactList);
        mSearchView = view.findViewById(R.id.addressBookSearch);
        loadingView = view.findViewById(R.id.loadingView);

        view.findViewById(R.id.addressBookSelectButton).setOnClickListener(this::handleSelectClick);
        if (getArguments() != null) {
            // valueOf throws if the stored string is not a constant name. Without arguments,
            // mMessageType stays null.
            mMessageType = BaseMessage.MessageType.valueOf(getArguments().getString(ARG_MESSAGE_TYPE));
        }
        // Any type other than EMAIL, including null, selects the SMS text.
        mDisabledMessage = Res.string(mMessageType == BaseMessage.MessageType.EMAIL ?
                R.string.fragment_address_book_email_not_set :
                R.string.fragment_address_book_sms_not_set);

        // Must follow the findViewById calls, because initViews registers listeners on mSearchView
        // and mContactList.
        initViews();

        // Loading starts only after the listeners are in place, using the club id saved as the
        // selected club.
        Utils.execute(new LoadAddressBookTask(requireActivity(), PrefUtils.loadSelectedClub()));
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_address_book;
    }

    protected void initViews() {
        mSearchView.setHint(getSearchHintRes());
        mSearchView.addTextChangedListener(this);
        mContactList.setOnGroupClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i1) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Typing is ignored until loading has produced at least one group. mAdapter is created by
        // that same load, so the guard also keeps this code from reaching the adapter before it
        // exists.
        if (!Utils.isEmpty(mAddressBookGroups)) {
            // The cast relies on the empty view coming from EmptyViewFactory.buildForList, which
            // is the branch onPostExecute takes when groups are non-empty. The title is rewritten
            // with the query so that a search with no matches says what was searched.
            mAdapter.getFilter().filter(charSequence);
            ((EmptyViewFactory.BaseEmptyView) mContactList.getEmptyView()).setTitleText(
                    getString(R.string.empty_view_search_title, charSequence));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public void handleSelectClick(View v) {
        PopupMenu selectMenu = createSelectPopupMenu(v);
        selectMenu.show();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Consume the click so groups don't collapse
        return true;
    }

    @Override
    public void onAddressBookContactChecked(AddressBookContact _contact) {
        // Toggles from the deep state. A contact whose isDeepChecked is false becomes checked,
        // together with its sub-contacts if it is a pure container.
        checkContacts(_contact, !_contact.isDeepChecked());
        notifyDataSetChanged();
    }

    /**
     * Called by the dialog when this tab becomes the visible page, so checks made on other tabs,
     * which share AddressBook state, show up here.
     */
    public void onPageLoad() {
        notifyDataSetChanged();
    }

    /**
     * Checks a single contact, if contact is a container, it's contacts are checked
     */
    protected void checkContacts(AddressBookContact _contact, boolean _check) {
        // Only containers that are not contacts themselves pass the state down. The children are
        // set directly with setChecked, so only one level below the container is changed here.
        if (_contact.isContainer() && !_contact.isContact()) {
            for (AddressBookContact subContact : _contact.getContacts()) {
                subContact.setChecked(_check);
            }
        }
        _contact.setChecked(_check);
    }

    /**
     * Applies one state to every top-level contact of the group, through checkContacts so that
     * containers reach their children.
     */
    protected void checkGroup(AddressBookGroup _group, boolean _check) {
        for (AddressBookContact contact : _group.getContacts()) {
            checkContacts(contact, _check);
        }
    }

    @Override
    public void onAddressBookGroupChecked(AddressBookGroup _group) {
        // Unlike single contacts, a group toggles from its own isChecked value.
        checkGroup(_group, !_group.isChecked());
        notifyDataSetChanged();
    }

    private void showLoadingProgress() {
        ViewUtils.setVisibility(View.VISIBLE, loadingView);
    }

    public void hideLoadingProgress() {
        ViewUtils.setVisibility(View.GONE, loadingView);
    }

    protected abstract PopupMenu createSelectPopupMenu(View v);

    /**
     * Null by default, in which case an empty load leaves the list without an empty view.
     * Subclasses may return a view to show when no groups were loaded.
     */
    protected View getEmptyViewForNoGroups() {
        return null;
    }

    public List<AddressBookGroup> getAddressBookGroups() {
        return mAddressBookGroups;
    }

    protected abstract int getSearchHintRes();

    /**
     * Before the adapter exists this does nothing, not even the recipient count update.
     */
    protected void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

            if (getParentFragment() instanceof AddressBookDialogFragment) {
                ((AddressBookDialogFragment) getParentFragment()).updateRecipientsCount();
            }
        }
    }

    protected void checkAll() {
        // Example: if every member is deep-checked but one contact is not, addressBookCheckedAll
        // is false, so both books are checked. Only when both books are fully checked does the
        // action uncheck everything.
        boolean addressBookCheckedAll = isMembersBookChecked() && isContactsBookChecked();

        checkMembersBook(!addressBookCheckedAll);
        checkContactsBook(!addressBookCheckedAll);

        notifyDataSetChanged();
    }

    protected void checkAllMembers() {
        checkMembersBook(!isMembersBookChecked());
        notifyDataSetChanged();
    }

    protected void checkAllContacts() {
        checkContactsBook(!isContactsBookChecked());
        notifyDataSetChanged();
    }

    /**
     * Works on the books held in AddressBook, which every tab shares, rather than on this
     * fragment's loaded groups.
     */
    private void checkContactsBook(boolean _check) {
        Collection<AddressBookContact> contactBook = AddressBook.contactBook().values();
        for (AddressBookContact contact : contactBook) {
            checkContacts(contact, _check);
        }
    }

    private void checkMembersBook(boolean _check) {
        Collection<AddressBookContact> membersBook = AddressBook.memberBook().values();
        for (AddressBookContact contact : membersBook) {
            checkContacts(contact, _check);
        }
    }

    /**
     * An empty book counts as checked, so the toggles that use this treat it as "all selected".
     */
    private boolean isContactsBookChecked() {
        Collection<AddressBookContact> contactBook = AddressBook.contactBook().values();
        for (AddressBookContact contact : contactBook) {
            if (!contact.isDeepChecked()) {
                return false;
            }
        }

        return true;
    }

    private boolean isMembersBookChecked() {
        Collection<AddressBookContact> membersBook = AddressBook.memberBook().values();
        for (AddressBookContact contact : membersBook) {
            if (!contact.isDeepChecked()) {
                return false;
            }
        }

        return true;
    }

    protected abstract void prepareContacts(List<Group> groups, List<AddressBookGroup> addressBookGroups);

    /**
     * Loads and builds the groups off the main thread. The progress view is shown before the work
     * starts and hidden once the list is bound.
     */
    private class LoadAddressBookTask extends AsyncTask<Void, Void, List<AddressBookGroup>> {

        private final long clubId;
        private final Context context;

        public LoadAddressBookTask(Context _context, long _clubId) {
            clubId = _clubId;
            context = _context;
        }

        @Override
        protected void onPreExecute() {
            showLoadingProgress();
        }

        @Override
        protected List<AddressBookGroup> doInBackground(Void... voids) {
            // The three downloads run only when a network is available, and their results are not
            // inspected. Without a network, loadGroups reads whatever is already stored.
            if (NetworkUtils.isNetworkAvailable(context)) {
                CrmService.downloadClubDashboard(context, clubId);
                CrmService.downloadClubMemberProfiles(context, clubId);
                CrmService.downloadClubGroupProfiles(context, clubId);
            }

            List<Group> groups = loadGroups(clubId);

            List<AddressBookGroup> addressBookGroups = new ArrayList<>(groups.size());

            prepareContacts(groups, addressBookGroups);

            // The club's default area code applies only to SMS, and only when the code starts with
            // "+". Email groups, or a missing code, are left unchanged.
            if (mMessageType == BaseMessage.MessageType.SMS) {
                String areaCode = new ClubDAO().loadDefaultAreaCode(clubId);
                if (areaCode != null && areaCode.startsWith("+")) {
                    // apply the club's default area code to every group
                    for (AddressBookGroup addressBookGroup : addressBookGroups) {
                        addressBookGroup.setDefaultAreaCode(areaCode);
                    }
                }
            }

            return addressBookGroups;
        }

        @Override
        protected void onPostExecute(List<AddressBookGroup> addressBookGroups) {
            super.onPostExecute(addressBookGroups);

            // Stored before the isAlive check, so getAddressBookGroups reflects the load even when
            // the views are gone.
            mAddressBookGroups = addressBookGroups;

            // When isAlive is false, no adapter is built and the views, including the progress
            // view, are left untouched.
            if (!isAlive) {
                return;
            }

            mAdapter = getAdapter(context, addressBookGroups, mDisabledMessage, AddressBookBaseFragment.this);
            mContactList.setAdapter(mAdapter);

            // An empty view that is already set is kept.
            if (mContactList.getEmptyView() == null) {
                View emptyView;
                if (addressBookGroups.isEmpty()) {
                    // Subclass hook; the base returns null.
                    emptyView = getEmptyViewForNoGroups();
                }
                else {
                    emptyView = EmptyViewFactory.buildForList(AddressBookBaseFragment.this, mContactList);
                    // Height is forced to WRAP_CONTENT, and a layout pass is requested so the
                    // change takes effect.
                    emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    emptyView.requestLayout();
                }
                mContactList.setEmptyView(emptyView);
            }

            hideLoadingProgress();
        }
    }

    protected abstract AddressBookAdapter getAdapter(Context _context, List<AddressBookGroup> groups, String disabledMessage,
            AddressBookView.OnAddressBookContactCheckedListener listener);

    protected abstract List<Group> loadGroups(long clubId);
}
