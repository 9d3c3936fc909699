/*
 * Base class for member-screen presenters. It holds the view, member, model, fragment manager and
 * user rights given to the constructor, and gives subclasses one save path. saveMemberProfile
 * writes the profile through the model and then asks the model to upload. The first save of each
 * presenter instance also tells the view that changes are saved automatically.
 */
package com.pelnenix.android.easycoach.crm.ui.member;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.data.ClubMemberRights;

import org.greenrobot.eventbus.EventBus;

public abstract class MemberBasePresenter {

    private MemberBaseView mMemberDataView;
    private FragmentManager mFragmentManager;
    private Member mMember;
    private MemberModel mModel;
    private ClubMemberRights mUserRights;

    /**
     * Starts true and is cleared by the first save, so the auto-save notice appears at most once
     * per presenter instance.
     */
    protected boolean mFirstChangeFromUser = true;

    public MemberBasePresenter(MemberBaseView view, Member member,
                               ClubMemberRights userRights,
                               MemberModel model, FragmentManager fragmentManager) {
        mUserRights = userRights;
        mFragmentManager = fragmentManager;
        mMemberDataView = view;
        mModel = model;
        mMember = member;
    }

    protected void saveMemberProfile() {
        saveMemberProfile(false);
    }

    /**
     * fromBackground goes straight to the model's saveChanges; the no-argument overload passes
     * false.
     */
    protected void saveMemberProfile(boolean fromBackground) {
        if(mFirstChangeFromUser) {
            mMemberDataView.showChangesAutomaticallySavedMessage();
            mFirstChangeFromUser = false;
        }

        // The profile state is reset to 0 before every save, whatever it held before.
        mMember.getProfile().setState(0);
        mModel.saveChanges(mMember.getProfile(), fromBackground);
        mModel.uploadChanges(true);
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public MemberBaseView getView() {
        return mMemberDataView;
    }

    public MemberModel getModel() {
        return mModel;
    }

    public Member getMember() {
        return mMember;
    }

    public void setMember(Member member) {
        mMember = member;
    }

    public ClubMemberRights getUserRights() {
        return mUserRights;
    }

    protected EventBus bus() {
        return EventBus.getDefault();
    }
}
