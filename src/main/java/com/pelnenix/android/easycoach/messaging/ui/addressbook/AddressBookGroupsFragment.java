/*
 * Fills the groups tab. It loads the club's groups from GroupDAO, skips groupless ones, and wraps
 * each as an AddressBookGroup for the current message type. Its select menu toggles, across every
 * loaded group, the contacts that carry one label (athletes, family or coaches) or all three
 * labels at once. Each toggle first asks whether every matching contact is already deep-checked,
 * then sets the opposite state on them and redraws.
 */
package com.pelnenix.android.easycoach.messaging.ui.addressbook;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.AddressBookGroup;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.AddressBookView;

import java.util.List;

public class AddressBookGroupsFragment extends AddressBookBaseFragment implements PopupMenu.OnMenuItemClickListener {

    public static AddressBookGroupsFragment newInstance(BaseMessage.MessageType type) {
        AddressBookGroupsFragment fragment = new AddressBookGroupsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE_TYPE, type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PopupMenu createSelectPopupMenu(View v) {
        // This fragment handles the menu clicks, and onMenuItemClick dispatches on the item ids
        // added below.
        PopupMenu popupMenu = Utils.createPopupMenu(getActivity(), v);

        popupMenu.setOnMenuItemClickListener(this);

        Menu menu = popupMenu.getMenu();
        menu.add(0, R.id.menu_address_book_select_all, 0, R.string.menu_address_book_select_all);
        menu.add(0, R.id.menu_address_book_select_athletes, 0, R.string.menu_address_book_select_members);
        menu.add(0, R.id.menu_address_book_select_family, 0, R.string.menu_address_book_select_family);
        menu.add(0, R.id.menu_address_book_select_coaches, 0, R.string.menu_address_book_select_coaches);

        return popupMenu;
    }

    @Override
    protected AddressBookAdapter getAdapter(Context context, List<AddressBookGroup> groups, String disabledMessage,
            AddressBookView.OnAddressBookContactCheckedListener listener) {
        return new AddressBookAdapter(context, groups, disabledMessage, listener, false, true, true);
    }

    @Override
    protected void prepareContacts(List<Group> groups, List<AddressBookGroup> addressBookGroups) {
        for (Group group : groups) {
            // Groupless groups are left out, so they never appear in this tab.
            if (!group.isGroupless()) {
                addressBookGroups.add(AddressBookGroup.from(group, getMessageType()));
            }
        }
    }

    @Override
    protected View getEmptyViewForNoGroups() {
        // Shown only when loading returned no groups.
        return new EmptyViewFactory.ListEmptyView(getActivity(), mContactList,
                R.string.empty_view_group_picker_dialog_title);
    }

    @Override
    protected List<Group> loadGroups(long clubId) {
        return new GroupDAO().loadForAddressBook(clubId);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_address_book_select_all:
                checkAllGroups();
                return true;
            case R.id.menu_address_book_select_athletes:
                checkAllGroupAthletes();
                return true;
            case R.id.menu_address_book_select_family:
                checkAllGroupContacts();
                return true;
            case R.id.menu_address_book_select_coaches:
                checkAllGroupCoaches();
                return true;
            default:
                // Ids not in this menu fall through to onOptionsItemSelected.
                return super.onOptionsItemSelected(menuItem);
        }
    }

    private void checkAllGroupAthletes() {
        AddressBookContact.AddressBookContactLabel label = AddressBookContact.AddressBookContactLabel.ATHLETES;
        // Example: if two of three athletes are deep-checked, groupChecked is false, so all
        // athletes are checked. Selecting the item again then unchecks them all.
        boolean groupChecked = isGroupByLabelChecked(label);
        checkByLabel(label, !groupChecked);

        notifyDataSetChanged();
    }

    private void checkAllGroupContacts() {
        AddressBookContact.AddressBookContactLabel label = AddressBookContact.AddressBookContactLabel.FAMILY;
        boolean groupChecked = isGroupByLabelChecked(label);
        checkByLabel(label, !groupChecked);

        notifyDataSetChanged();
    }

    private void checkAllGroupCoaches() {
        AddressBookContact.AddressBookContactLabel label = AddressBookContact.AddressBookContactLabel.COACHES;
        boolean groupChecked = isGroupByLabelChecked(label);
        checkByLabel(label, !groupChecked);

        notifyDataSetChanged();
    }

    private void checkAllGroups() {
        // A null label means no label filter, so this tests the contacts of every group whatever
        // their label.
        boolean groupChecked = isGroupByLabelChecked(null);

        checkByLabel(AddressBookContact.AddressBookContactLabel.ATHLETES, !groupChecked);
        checkByLabel(AddressBookContact.AddressBookContactLabel.FAMILY, !groupChecked);
        checkByLabel(AddressBookContact.AddressBookContactLabel.COACHES, !groupChecked);

        notifyDataSetChanged();
    }

    /**
     * Looks only at the top-level contacts of each group; checkContacts carries the state into a
     * container's children.
     */
    private void checkByLabel(AddressBookContact.AddressBookContactLabel label, boolean check) {
        for (AddressBookGroup group : getAddressBookGroups()) {
            for (AddressBookContact contact : group.getContacts()) {
                if (contact.getLabel() == label) {
                    checkContacts(contact, check);
                }
            }
        }
    }

    private boolean isGroupByLabelChecked(AddressBookContact.AddressBookContactLabel label) {
        List<AddressBookGroup> groups = getAddressBookGroups();
        // No groups, or none loaded yet, counts as fully checked, so the toggles then choose
        // "uncheck". Nothing changes, because there are no contacts to change.
        if (groups == null || groups.isEmpty()) {
            return true;
        }

        for (AddressBookGroup group : groups) {
            for (AddressBookContact contact : group.getContacts()) {
                // With a non-null label, contacts carrying any other label are skipped and do not
                // affect the result.
                if (label != null && contact.getLabel() != label) {
                    continue;
                }
                if (!contact.isDeepChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected int getSearchHintRes() {
        return R.string.fragment_address_book_search_groups;
    }
}
