/*
 * Edits a list of calendar entry participants inside a dialog. init must hand over the list before
 * the view is created; without it the dialog dismisses itself. The list is edited in place:
 * members picked in the child selection fragment reach the @Subscribe handlers and are added at
 * the front, and tapping a row removes it. Save passes that same list to the listener. Cancel only
 * dismisses, so any adds or removals already made stay in the list that was given to init.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.CalendarParticipantSelectedAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusDialogFragment;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryParticipantsFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CalendarEntryParticipantsPickerDialogFragment extends EasyCoachEventBusDialogFragment {

    protected ListView mParticipantsList;

    private OnCalendarEntryParticipantsPickedListener mListener;

    /**
     * The caller's own list, not a copy, so it must be mutable. It is null until init is called
     * and is not restored after the system re-creates the fragment.
     */
    private List<Member> mParticipants;

    /**
     * Stays null until onViewCreated runs with participants, which is why the add and remove
     * methods check it before refreshing.
     */
    private CalendarParticipantSelectedAdapter mAdapter;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mParticipantsList = view.findViewById(R.id.calendarEntryParticipantsPickerCurrentList);
        view.findViewById(R.id.saveButton).setOnClickListener(v -> handleSaveClick());
        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());

        // mParticipants lives only in a field, so a fragment that the system re-created without
        // init has no list and closes right away.
        if (mParticipants != null) {
            // On a restore the child fragment manager already holds the restored selection
            // fragment, so one is only added on first creation.
            if (savedInstanceState == null) {
                SelectCalendarEntryParticipantsFragment selectFragment = new SelectCalendarEntryParticipantsFragment();
                // The child receives the same list object, so adds and removes made here also
                // change the list it was given.
                selectFragment.setRemovedMembers(mParticipants);

                FragmentUtils.replaceChildFragment(this, R.id.calendarEntryParticipantsPickerSelectMembersContainer, selectFragment);
            }

            mAdapter = new CalendarParticipantSelectedAdapter(requireContext(), mParticipants);
            mParticipantsList.setAdapter(mAdapter);

            // The row-tap removal is wired only when there is a list and adapter to act on.
            initViews();
        } else {
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ADDITIONAL_PARTICIPANTS_PICKER.toEvent();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_entry_participants_picker;
    }


    private void initViews() {
        mParticipantsList.setOnItemClickListener(mRemoveParticipantListener);
    }


    /**
     * Call this before the view is created. The list must support add(0, …) and remove.
     */
    public void init(List<Member> participants) {
        mParticipants = participants;
    }


    /**
     * Duplicates are detected with contains, so Member equality decides them. New members go to
     * index 0, so the newest appears at the top.
     */
    private void addParticipant(Member member) {
        if (!mParticipants.contains(member)) {
            mParticipants.add(0, member);

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showParticipantAlreadyAddedMessage(member.getName());
        }
    }

    /**
     * Walking backwards while inserting at 0 keeps the incoming order: for [A, B, C], C goes in
     * first, then B, then A, and the list starts A, B, C. Duplicates are skipped silently, unlike
     * the single add, and the adapter is refreshed once at the end.
     */
    private void addParticipants(List<Member> members) {
        for (int i = members.size() - 1; i >= 0; i--) {
            Member member = members.get(i);

            if (!mParticipants.contains(member)) {
                mParticipants.add(0, member);
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A member not in the list leaves it unchanged, but the adapter is still refreshed.
     */
    private void removeParticipant(Member participant) {
        mParticipants.remove(participant);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The listener receives the edited list object itself, and the dialog closes whether or not a
     * listener is set.
     */
    void handleSaveClick() {
        if (mListener != null) {
            mListener.onCalendarEntryParticipantsPicked(mParticipants);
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


    private void showParticipantAlreadyAddedMessage(String memberName) {
        Toaster.showLong(requireContext(), getString(R.string.fragment_select_members_member_already_added, memberName));
    }


    public void setOnCalendarEntryParticipantsPickedListener(OnCalendarEntryParticipantsPickedListener listener) {
        mListener = listener;
    }


    /**
     * The tapped row's item is read back from the adapter and cast to Member, so the adapter must
     * hold Member items.
     */
    private final AdapterView.OnItemClickListener mRemoveParticipantListener = (AdapterView<?> parent, View view, int position, long id) ->
            removeParticipant((Member) parent.getItemAtPosition(position));


    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberSelected event) {
        // Single-member events that are not in edit mode are ignored.
        if (event.isEditMode) {
            addParticipant(event.member);
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMembersSelected event) {
        // Bulk selections are added without any edit-mode check.
        addParticipants(event.members);
    }


    public interface OnCalendarEntryParticipantsPickedListener {

        void onCalendarEntryParticipantsPicked(List<Member> participants);
    }
}
