/*
 * Dialog that creates a member from a first and last name and places it in one club and one group.
 * The club and group ids travel in the arguments and are restored in onCreate. On save,
 * memberFromFields turns the trimmed names into a member with a profile, or returns null when
 * either name is blank. A member is then written with its profile, a club link and a group link,
 * posted on the default EventBus and queued for a member-profile sync, and the dialog is
 * dismissed. A null member only shows a toast and leaves the dialog open.
 */
package com.pelnenix.android.easycoach.crm.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.ClubMemberLink;
import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.pickers.NamePickerDialogFragment;
import com.pelnenix.android.easycoach.services.SyncService;

import org.greenrobot.eventbus.EventBus;

public class CreateMemberFragment extends NamePickerDialogFragment {

    private static final String TAG = CreateMemberFragment.class.getSimpleName();

    private static final String ARG_CLUB_ID = "club_id";
    private static final String ARG_GROUP_ID = "group_id";

    private long clubId;
    private long groupId;

    /**
     * A zero for either id is rejected before the fragment is built, so the links written on save
     * never carry a zero club or group id.
     */
    public static CreateMemberFragment newInstance(long clubId, long groupId) {

        if (clubId == 0 || groupId == 0) {
            throw new IllegalArgumentException("Invalid clubId or groupId, must not be 0");
        }

        CreateMemberFragment fragment = new CreateMemberFragment();
        Bundle args = new Bundle();

        args.putInt("title", R.string.dialog_picker_new_member);
        args.putLong(ARG_CLUB_ID, clubId);
        args.putLong(ARG_GROUP_ID, groupId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        clubId = getArguments().getLong(ARG_CLUB_ID);
        groupId = getArguments().getLong(ARG_GROUP_ID);
    }

    @Override
    public void handleSaveClick() {

        super.handleSaveClick();

        Member member = memberFromFields();

        if (member != null) {

            // The member is saved first and its id is read only afterwards, so the profile and
            // both links all point at the id the member holds after that save.
            MemberDAO memberDao = new MemberDAO();
            memberDao.save(member);

            member.getProfile().setMemberId(member.getId());
            MemberProfileDAO memberProfileDao = new MemberProfileDAO();
            memberProfileDao.save(member.getProfile());

            ClubMemberLinkDAO clubMemberLinkDAO = new ClubMemberLinkDAO();
            clubMemberLinkDAO.save(new ClubMemberLink(clubId, member.getId(), true));

            GroupMemberLinkDAO groupMemberLinkDAO = new GroupMemberLinkDAO();
            groupMemberLinkDAO.save(new GroupMemberLink(groupId, member.getId()));

            EventBus.getDefault().post(new BusEvents.BusEventCreateNewMember(member));

            SyncService.start(getActivity(), SyncService.SyncAction.MEMBER_PROFILES);

            getDialog().dismiss();

        } else {

            Toast.makeText(getActivity(), "Something has gone wrong, please try again!", Toast.LENGTH_LONG).show();
        }
    }

    private Member memberFromFields() {

        String firstName = mFirstNameView.getText().toString().trim();
        String lastName = mLastNameView.getText().toString().trim();

        Member member = null;
        // Both names must be non-empty after trimming; for example first "Ann" with a last name of
        // "  " trims to an empty last name, so null is returned and the caller shows the toast
        // instead of saving.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {

            MemberProfile memberProfile = new MemberProfile(firstName, lastName);
            member = new Member(memberProfile.getFullName());
            member.setProfile(memberProfile);
        }

        return member;
    }
}
