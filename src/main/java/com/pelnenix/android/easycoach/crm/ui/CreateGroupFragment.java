/*
 * Dialog that asks for a group name and, on save, creates a group in the given club. newInstance
 * puts the club id into the arguments, along with a hint, a title and a flag that refuses empty
 * input, and onCreate reads the club id back. handleSaveClick builds the group and its profile
 * from the entered text and stores both. It then posts the new group on the default EventBus and
 * starts a group-profile sync.
 */
package com.pelnenix.android.easycoach.crm.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupProfileDAO;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.Res;

import org.greenrobot.eventbus.EventBus;

public class CreateGroupFragment extends TextPickerDialogFragment {

    private static final String TAG = CreateGroupFragment.class.getSimpleName();

    public static final String ARG_CLUB_ID = "club_id";

    private long clubId;

    /**
     * Only club_id is read back in this class; the hint, title and empty_allowed keys are written
     * here for the inherited picker.
     */
    public static DialogFragment newInstance(long clubId) {

        CreateGroupFragment fragment = new CreateGroupFragment();
        Bundle args = new Bundle();

        args.putLong(ARG_CLUB_ID, clubId);
        args.putString("hint", Res.string(R.string.fragment_group_profile_group_name));
        args.putString("title", Res.string(R.string.dialog_picker_new_group));
        args.putBoolean("empty_allowed", false);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The club id comes from the arguments rather than a constructor, so it is still available
        // when the system recreates the fragment.
        clubId = getArguments().getLong(ARG_CLUB_ID);
    }

    @Override
    public void handleSaveClick() {

        super.handleSaveClick();

        Group group = groupFromFields();
        saveGroup(group);

        EventBus.getDefault().post(new BusEvents.BusEventCreateNewGroup(group));

        SyncService.start(getActivity(), SyncService.SyncAction.GROUP_PROFILES);
    }

    /**
     * The group is saved before its profile because the profile takes group.getId(), and that id
     * is read only after the group's own save.
     */
    private void saveGroup(Group group) {

        GroupDAO groupDao = new GroupDAO();
        groupDao.save(group);

        group.getProfile().setGroupId(group.getId());
        GroupProfileDAO groupProfileDAO = new GroupProfileDAO();
        groupProfileDAO.save(group.getProfile());
    }

    private Group groupFromFields() {

        String title = mValueView.getText().toString();

        Group group = new Group(title, clubId);
        group.setProfile(new GroupProfile(0));

        return group;
    }

}
