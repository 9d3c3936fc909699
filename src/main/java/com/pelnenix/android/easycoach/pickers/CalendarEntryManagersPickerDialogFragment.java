/*
 * Shows the manager list given to init in a ListView, where tapping a row removes that member, and
 * adds members from edit-mode member-selected bus events at the top. init must run before the view
 * is created, because without a list the dialog dismisses itself. Save hands the edited list to
 * the registered listener and closes; cancel only closes.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarManagerAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusDialogFragment;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryManagersFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment responsible for selecting members that will manage a calendar entry
 */

public class CalendarEntryManagersPickerDialogFragment extends EasyCoachEventBusDialogFragment {

    private List<Member> mManagers;
    private Member mCreator;
    private CalendarManagerAdapter mAdapter;

    private OnCalendarEntryManagersPickedListener mListener;

    protected ListView mManagersList;

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_managers_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init parts
        mManagersList = (ListView) view.findViewById(R.id.calendarEntryManagersPickerCurrentList);

        // register click listeners
        view.findViewById(R.id.saveButton).setOnClickListener(v -> handleSaveClick());
        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());

        // add inner fragment
        if (savedInstanceState == null) {
            // Added only on first creation; after recreation the child fragment manager restores
            // it, so adding it again would create a duplicate.
            FragmentUtils.replaceChildFragment(this, R.id.calendarEntryManagersPickerSelectMembersContainer, new SelectCalendarEntryManagersFragment());
        }

        // register action listeners
        mManagersList.setOnItemClickListener(mRemoveManagerListener);

        // initialise list adapter, if possible
        if (mManagers != null) {
            // The adapter wraps the same list that addManager and removeManager change, so
            // notifyDataSetChanged is enough to refresh the rows.
            mAdapter = new CalendarManagerAdapter(requireContext(), mManagers, true);
            mManagersList.setAdapter(mAdapter);
        } else if (getDialog() != null) {
            // close dialog
            getDialog().dismiss();
        }
    }

    /**
     * Initialise variables; can be called before fragment is opened.
     */
    public void init(List<Member> managers, Member creator) {
        // The list is kept by reference, so adding and removing managers changes the caller's list
        // directly.
        mManagers = managers;
        mCreator = creator;
    }

    /**
     * Add manager to list of managers, or show a message if it is already there
     */
    private void addManager(Member manager) {
        // Duplicates are found with Member.equals; a member already present is not added again,
        // and a toast with their name is shown instead.
        if (!mManagers.contains(manager)) {
            // Inserting at index 0 puts the most recently added manager at the top of the list.
            mManagers.add(0, manager);

            // refresh adapter
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showManagerAlreadyAddedMessage(manager.getName());
        }
    }

    /**
     * Remove a manager from list of managers
     */
    private void removeManager(Member manager) {
        // Removal also uses Member.equals; removing a member who is not in the list leaves it
        // unchanged.
        mManagers.remove(manager);

        // refresh adapter
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping any row in the current managers list removes the member shown in that row.
     */
    private final AdapterView.OnItemClickListener mRemoveManagerListener = (parent, view, position, id)
            -> removeManager((Member) parent.getItemAtPosition(position));

    void handleSaveClick() {
        if (mListener != null) {
            // The listener receives the same list object that was passed to init, with all
            // additions and removals applied.
            mListener.onCalendarEntryManagersPicked(mManagers);
        }

        // close dialog
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    void handleCancelClick() {
        // close dialog
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    private void showManagerAlreadyAddedMessage(String managerName) {
        Toaster.showLong(requireContext(), getString(R.string.fragment_select_members_member_already_added, managerName));
    }

    public void setOnCalendarEntryManagersPickedListener(OnCalendarEntryManagersPickedListener listener) {
        mListener = listener;
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberSelected busEventMemberSelected) {
        // Events not in edit mode are ignored, so only those events add a manager.
        if (busEventMemberSelected.isEditMode) {
            addManager(busEventMemberSelected.member);
        }
    }

    public interface OnCalendarEntryManagersPickedListener {

        void onCalendarEntryManagersPicked(List<Member> calendarEntryManagers);

    }
}
