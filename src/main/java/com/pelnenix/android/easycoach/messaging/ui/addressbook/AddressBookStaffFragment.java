/*
 * Builds the staff address book, where the club's coaches and admins appear as two separate groups
 * for picking message recipients. loadGroups reads both groups from the member store, and
 * prepareContacts wraps each one as an address book group tagged with the message type. The select
 * popup offers three bulk toggles: coaches, admins, or both. Each toggle finds its group by list
 * position, so it relies on coaches being added first and admins second.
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
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.AddressBookView;

import java.util.ArrayList;
import java.util.List;

public class AddressBookStaffFragment extends AddressBookBaseFragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Stores the message type as its enum name under "message_type" in the arguments, so the value
     * survives fragment recreation.
     */
    public static AddressBookStaffFragment newInstance(BaseMessage.MessageType messageType) {
        AddressBookStaffFragment fragment = new AddressBookStaffFragment();
        Bundle args = new Bundle();
        args.putString("message_type", messageType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getSearchHintRes() {
        return R.string.fragment_address_book_search_staff;
    }

    @Override
    protected AddressBookAdapter getAdapter(
            Context context,
            List<AddressBookGroup> addressBookGroups,
            String searchQuery,
            AddressBookView.OnAddressBookContactCheckedListener checkedContactListener) {

        return new AddressBookAdapter(
                context, addressBookGroups, searchQuery, checkedContactListener, true, true, false);
    }

    @Override
    protected List<Group> loadGroups(long clubId) {
        List<Group> groups = new ArrayList<>();

        // Group order matters: the coaches group must be added first and the admins group second,
        // because getCoachesGroup and getAdminsGroup read positions 0 and 1.
        Group coachesGroup = new Group(Res.string(
                R.string.fragment_address_book_staff_coaches), clubId);
        // The two boolean flags pick the role. (true, false) loads coaches and (false, true) loads
        // admins, so each query fills one group.
        coachesGroup.setMembers(new MemberDAO().loadForAddressBook(clubId, true, false)); // pass only coaches
        groups.add(coachesGroup);

        Group adminsGroup = new Group(Res.string(
                R.string.fragment_address_book_staff_admins), clubId);
        adminsGroup.setMembers(new MemberDAO().loadForAddressBook(clubId, false, true)); // pass only admins
        groups.add(adminsGroup);

        return groups;
    }

    @Override
    protected PopupMenu createSelectPopupMenu(View menuAnchor) {
        PopupMenu popup = Utils.createPopupMenu(getActivity(), menuAnchor);
        popup.setOnMenuItemClickListener(this);
        Menu menu = popup.getMenu();
        menu.add(0, R.id.menu_address_book_select_all, 0,
                R.string.menu_address_book_select_all); // Select All
        menu.add(0, R.id.menu_address_book_select_coaches, 0,
                R.string.menu_address_book_select_coaches); // Select All Coaches
        menu.add(0, R.id.menu_address_book_select_admins, 0,
                R.string.menu_address_book_select_admins); // Select All Admins

        return popup;
    }

    /**
     * Handles the three entries added in createSelectPopupMenu. Any other id is passed on to the
     * base fragment's options handling.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_address_book_select_coaches: {
                checkAllClubCoaches();
                return true;
            }

            case R.id.menu_address_book_select_admins: {
                checkAllClubAdmins();
                return true;
            }

            case R.id.menu_address_book_select_all: {
                checkAllClubStaff();
                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void prepareContacts(List<Group> clubGroups, List<AddressBookGroup> addressBookGroups) {
        // Keeps the order of clubGroups, so the index-based lookups below still find coaches at 0
        // and admins at 1.
        for (Group group : clubGroups) {
            addressBookGroups.add(AddressBookGroup.fromStaff(group, getMessageType()));
        }
    }

    /**
     * Works as a toggle. If the coaches group is fully checked, every coach is unchecked;
     * otherwise every coach is checked. The adapter is then refreshed.
     */
    private void checkAllClubCoaches() {
        boolean allCoachesChecked = isAllCoachesChecked();
        checkGroup(getCoachesGroup(), !allCoachesChecked);
        notifyDataSetChanged();
    }

    private void checkAllClubAdmins() {
        boolean allAdminsChecked = isAllAdminsChecked();
        checkGroup(getAdminsGroup(), !allAdminsChecked);
        notifyDataSetChanged();
    }

    private boolean isAllCoachesChecked() {
        AddressBookGroup coachesGroup = getCoachesGroup();
        return coachesGroup.isChecked();
    }

    private boolean isAllAdminsChecked() {
        AddressBookGroup adminsGroup = getAdminsGroup();
        return adminsGroup.isChecked();
    }

    /**
     * Both groups get the same new state. For example, if coaches are all checked but admins are
     * not, allStaffChecked is false and both groups become checked. Only when both groups are
     * already checked are both cleared.
     */
    private void checkAllClubStaff() {
        boolean allStaffChecked = isAllCoachesChecked()
                && isAllAdminsChecked();

        checkGroup(getCoachesGroup(), !allStaffChecked);
        checkGroup(getAdminsGroup(), !allStaffChecked);
        notifyDataSetChanged();
    }

    /**
     * Assumes the group list already holds at least one entry, in the order built by loadGroups
     * and prepareContacts.
     */
    private AddressBookGroup getCoachesGroup() {
        return getAddressBookGroups().get(0);
    }

    /**
     * Needs a second group at index 1, which is the admins group added in loadGroups.
     */
    private AddressBookGroup getAdminsGroup() {
        return getAddressBookGroups().get(1);
    }
}
