/*
 * Builds a header screen on top of the member-header fragment, with its own layout and a
 * UserHeaderPresenterImpl. The member id travels from newInstance through the arguments bundle to
 * createPresenter, which loads the Member and hands it, the model and the activity's fragment
 * manager to the presenter. Both view callbacks defined here leave the screen unchanged.
 */
package com.pelnenix.android.easycoach.settings.ui.user.header;

import android.os.Bundle;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.crm.ui.member.header.MemberHeaderFragment;
import com.pelnenix.android.easycoach.crm.ui.member.header.MemberHeaderPresenter;

public class UserHeaderFragment extends MemberHeaderFragment implements UserHeaderView {

    public static UserHeaderFragment newInstance(long uid) {
        UserHeaderFragment page = new UserHeaderFragment();

        final Bundle args = new Bundle();
        // The key must match the one createPresenter reads back.
        args.putLong("member_id", uid);
        page.setArguments(args);

        return page;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_user_header;
    }

    @Override
    protected MemberHeaderPresenter createPresenter() {
        MemberModel model = new MemberModelImpl();
        Member member = model.loadById(getArguments().getLong("member_id"));
        return new UserHeaderPresenterImpl(this, member, model, getActivity().getSupportFragmentManager());
    }

    @Override
    public void initEmail(String email) {

    }

    @Override
    public void initBirthday(String birth, int age) {

    }
}
