/*
 * Lists the calls the member step makes on its presenter: advance with typed names, load group and
 * imported data, and import or remove contacts.
 */
package com.pelnenix.android.easycoach.signup.ui.members;

import android.util.Pair;

import com.pelnenix.android.easycoach.crm.data.MemberProfile;

import java.util.List;

public interface SignUpMembersPresenter {
    void continueToNextStep(List<Pair<String, String>> names);

    void loadData();

    void importMembers();

    void onMembersSelectedForImport(List<MemberProfile> memberProfiles);

    void removeImportedMember(long memberApiId);
}
