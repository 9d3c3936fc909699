/*
 * Address book tab that lists a club's athletes in one group with a hidden name, and offers a
 * popup with three selection commands. loadGroups wraps every member that MemberDAO returns for
 * the club in a single unnamed Group. prepareContacts turns that first group into an
 * AddressBookGroup for the fragment's message type. getAdapter builds an adapter that searches
 * contact names and hides the group header.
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
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.messaging.data.AddressBookGroup;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.AddressBookView;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAthletesFragment extends AddressBookBaseFragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Stores the message type by its enum name under the message_type argument key.
     */
    public static AddressBookAthletesFragment newInstance(BaseMessage.MessageType messageType) {
        AddressBookAthletesFragment fragment = new AddressBookAthletesFragment();
        Bundle args = new Bundle();
        args.putString("message_type", messageType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected PopupMenu createSelectPopupMenu(View view) {
        PopupMenu popupMenu = Utils.createPopupMenu(getActivity(), view);
        popupMenu.setOnMenuItemClickListener(this);
        Menu menu = popupMenu.getMenu();
        // All three items share order 0, so they appear in the order they are added.
        menu.add(Menu.NONE, R.id.menu_address_book_select_all, 0, R.string.menu_address_book_select_all);
        menu.add(Menu.NONE, R.id.menu_address_book_select_athletes, 0, R.string.menu_address_book_select_members);
        menu.add(Menu.NONE, R.id.menu_address_book_select_family, 0, R.string.menu_address_book_select_family);
        return popupMenu;
    }

    @Override
    protected AddressBookAdapter getAdapter(Context context, List<AddressBookGroup> presetGroups, String disabledMessage, AddressBookView.OnAddressBookContactCheckedListener listener) {
        // The flags mean: search by contact name, hide group headers, show multi-level contacts.
        return new AddressBookAdapter(context, presetGroups, disabledMessage, listener, true, false, true);
    }

    @Override
    protected void prepareContacts(List<Group> loadedContacts, List<AddressBookGroup> presetContacts) {
        // Reads only index 0, which relies on loadGroups returning its single group; an empty list
        // would make List.get throw.
        presetContacts.add(AddressBookGroup.fromAthletes(loadedContacts.get(0), getMessageType()));
    }

    @Override
    protected List<Group> loadGroups(long clubId) {
        List<Group> groups = new ArrayList<>();
        // The name is empty because this tab's adapter never shows group names.
        Group group = new Group("", clubId);
        group.setMembers(new MemberDAO().loadForAddressBook(clubId, false, false));
        groups.add(group);
        return groups;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_address_book_select_all:
                checkAll();
                return true;
            case R.id.menu_address_book_select_athletes:
                checkAllMembers();
                return true;
            case R.id.menu_address_book_select_family:
                checkAllContacts();
                return true;
            default:
                // Unknown ids are passed on to the fragment's options-item handling instead of
                // being consumed here.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getSearchHintRes() {
        return R.string.fragment_address_book_search_athletes;
    }
}
