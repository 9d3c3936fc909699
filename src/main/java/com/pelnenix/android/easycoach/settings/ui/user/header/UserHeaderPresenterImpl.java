/*
 * Presents a member header with editing turned off and the profile email shown, and reuses
 * everything else from MemberHeaderPresenterImpl.
 */
package com.pelnenix.android.easycoach.settings.ui.user.header;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.crm.ui.member.header.MemberHeaderPresenterImpl;

public class UserHeaderPresenterImpl extends MemberHeaderPresenterImpl implements UserHeaderPresenter {

    public UserHeaderPresenterImpl(MemberBaseView view, Member member, MemberModel model,
            FragmentManager fm) {
        super(view, member, model, fm, false);
    }

    @Override
    public void presentData() {
        // The base presentation runs first, so the two calls after it apply on top of what it set.
        super.presentData();

        getView().enableEdit(false);
        getView().initEmail(getMember().getProfile().getEmail());
    }

    @Override
    public UserHeaderView getView() {
        // The cast holds only when the view given to the constructor implements UserHeaderView, as
        // UserHeaderFragment does.
        return (UserHeaderView) super.getView();
    }
}
