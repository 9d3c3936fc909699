/*
 * Holds the member step's rules against the shared SignUpData. Continue is allowed when at least
 * one typed name is non-empty or some members were already imported. Each non-empty name pair
 * becomes a MemberProfile, and after that the view moves on. Imported contacts are added to
 * SignUpData, and the view's chip list is rebuilt from all profiles on each change.
 */
package com.pelnenix.android.easycoach.signup.ui.members;

import android.text.TextUtils;
import android.util.Pair;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.signup.data.SignUpData;

import java.util.ArrayList;
import java.util.List;

public class SignUpMembersPresenterImpl implements SignUpMembersPresenter {

    private SignUpMembersView mView;
    private SignUpData mSignUpData;

    public SignUpMembersPresenterImpl(SignUpMembersView view, SignUpData signUpData) {
        mView = view;
        mSignUpData = signUpData;
    }

    @Override
    public void continueToNextStep(List<Pair<String, String>> memberNames) {
        // Blank names with one imported contact still advance and add nothing. One typed first
        // name with no imports advances and adds one profile.
        if (validateMemberNames(memberNames) || !mSignUpData.getMembers().isEmpty()) {
            // A name was entered or members were already imported
            mSignUpData.addMembers(createMembersFromNames(memberNames));

            mView.goToNextStep();
        } else {
            mView.showInvalidInputMessage();
        }
    }

    @Override
    public void loadData() {
        mView.initGroup(mSignUpData.getGroupName(), mSignUpData.getGroupColor());
        initImportedMembers();
    }

    @Override
    public void importMembers() {
        mView.showContactPicker();
    }

    @Override
    public void onMembersSelectedForImport(List<MemberProfile> memberProfiles) {
        // The list is rebuilt from every stored profile, not just the new ones.
        mSignUpData.addMembers(memberProfiles);
        initImportedMembers();
    }

    private void initImportedMembers() {
        List<Member> members = new ArrayList<>(mSignUpData.getMembers().size());
        for (MemberProfile profile : mSignUpData.getMembers()) {
            // Uses 0L for the first Member argument, with the profile's API id, name and picture.
            members.add(new Member(0L, profile.getMemberApiId(), profile.getFullName(), profile.getPicture()));
        }

        mView.initImportedMembers(members);
    }

    @Override
    public void removeImportedMember(long memberApiId) {
        // Only the data changes here. The fragment has already removed the chip itself.
        mSignUpData.removeMember(memberApiId);
    }

    private boolean validateMemberNames(List<Pair<String, String>> memberNames) {
        for (Pair<String, String> pair : memberNames) {
            String firstName = pair.first;
            String lastName = pair.second;

            // A pair counts as valid when either name is non-empty, for example ("", "Smith").
            if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
                // At least one of first/last names is not empty
                return true;
            }
        }

        // All first/last names are empty
        return false;
    }

    private List<MemberProfile> createMembersFromNames(List<Pair<String, String>> memberNames) {
        List<MemberProfile> memberProfiles = new ArrayList<>(memberNames.size());
        for (Pair<String, String> pair : memberNames) {
            // Pairs where both names are empty are skipped, so blank trailing blocks create no
            // members.
            if (TextUtils.isEmpty(pair.first) && TextUtils.isEmpty(pair.second)) {
                continue;
            }
            memberProfiles.add(new MemberProfile(pair.first, pair.second));
        }

        return memberProfiles;
    }
}
