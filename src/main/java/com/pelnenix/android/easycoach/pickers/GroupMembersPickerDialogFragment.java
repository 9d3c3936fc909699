/*
 * Dialog for editing a group's member list. The caller must call init with the list and group id
 * before the view is created; if it does not, the dialog dismisses itself at once. The current
 * members appear in a ListView whose header row opens a NamePicker for a new member, and a
 * SelectGroupMembersFragment for the group is embedded beside the list. Members arrive through
 * event-bus selection events or the name picker, and both go through addMember. Tapping a row
 * removes that member. Save passes the same list object to the listener.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.GroupMembersPickerAdapter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusDialogFragment;
import com.pelnenix.android.easycoach.fragments.SelectGroupMembersFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class GroupMembersPickerDialogFragment extends EasyCoachEventBusDialogFragment {

    public interface OnGroupMembersPickedListener {
        void onGroupMembersPicked(List<Member> members);
    }

    protected ListView mMembersList;

    /**
     * These fields are not kept in arguments or saved state, so after the framework recreates the
     * fragment mMembers is null and onViewCreated closes the dialog.
     */
    private List<Member> mMembers;
    private OnGroupMembersPickedListener mListener;
    private GroupMembersPickerAdapter mAdapter;
    private long mGroupId;

    @Override
    public int getContentView() {
        return R.layout.fragment_group_members_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMembersList = view.findViewById(R.id.groupMembersPickerCurrentList);

        view.findViewById(R.id.saveButton).setOnClickListener(v -> handleSaveClick());
        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());

        if (mMembers != null) {
            // The child fragment is added only on first creation because after a state restore the
            // fragment manager brings the existing child back, and adding it again would make a
            // second one.
            if (savedInstanceState == null) {
                FragmentUtils.replaceChildFragment(this, R.id.groupMembersPickerSelectMembersContainer,
                        SelectGroupMembersFragment.newInstance(mGroupId));
            }

            // The adapter wraps the same list that addMember and removeMember change, so
            // notifyDataSetChanged is enough to refresh the rows.
            mAdapter = new GroupMembersPickerAdapter(requireContext(), mMembers);

            initViews();
        } else {
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBERS_PICKER.toEvent();
    }

    public void init(List<Member> members, long groupId) {
        // The list is stored by reference, so every add and remove here changes the caller's own
        // list object, including before Save is pressed.
        mMembers = members;
        mGroupId = groupId;
    }

    public void setOnGroupMembersPickedListener(OnGroupMembersPickedListener listener) {
        mListener = listener;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        // The header is inflated with the list as parent only for layout parameters and is not
        // attached, because addHeaderView attaches it.
        View view = inflater.inflate(R.layout.group_members_picker_list_header, mMembersList, false);

        view.findViewById(R.id.groupMembersPickerCreateNewMemberButton)
                .setOnClickListener(v -> handleCreateNewMemberClick());

        // The header is added as not selectable, so tapping it fires no item click and cannot
        // reach removeMember.
        mMembersList.addHeaderView(view, null, false);
        mMembersList.setOnItemClickListener(mRemoveMemberClickListener);
        mMembersList.setAdapter(mAdapter);
    }

    private void addMember(Member member) {
        // The duplicate check relies on Member's equals. A new member goes to the top of the list;
        // a repeated one triggers a message instead.
        if (!mMembers.contains(member)) {
            mMembers.add(0, member);

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            showMemberAlreadyAddedMessage(member.getName());
        }
    }

    private final AdapterView.OnItemClickListener mRemoveMemberClickListener =
            (parent, view, position, id) -> removeMember(((Member) parent.getItemAtPosition(position)));

    private void removeMember(Member member) {
        mMembers.remove(member);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleCreateNewMemberClick() {
        // A name from the picker becomes a MemberProfile and a Member named by the profile's full
        // name, and it passes through the same duplicate check as members from the bus.
        NamePickerDialogFragment fragment = NamePickerDialogFragment.newInstance(R.string.dialog_picker_new_member);

        fragment.setOnNameSetListener(new NamePickerDialogFragment.OnNameSetListener() {
            @Override
            public void onNameSet(String firstName, String lastName) {
                MemberProfile profile = new MemberProfile(firstName, lastName);
                Member member = new Member(profile.getFullName());

                member.setProfile(profile);

                addMember(member);
            }
        });

        fragment.show(getParentFragmentManager(), fragment.getTag());
    }

    private void showMemberAlreadyAddedMessage(String name) {
        Toaster.showLong(requireContext(), getString(R.string.fragment_select_members_member_already_added, name));
    }

    void handleSaveClick() {
        if (mListener != null) {
            // The listener receives the same list instance that was given to init, now with all
            // edits applied.
            mListener.onGroupMembersPicked(mMembers);
        }

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Cancel only dismisses; the listener is not called, although edits already made to the shared
     * list remain in it.
     */
    void handleCancelClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Only events flagged as edit mode add a member here; any other selection event is ignored.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberSelected event) {
        if (event.isEditMode) {
            addMember(event.member);
        }
    }

}
