/*
 * loadData fetches staff, presentData hands them to the view, and selectCoach handles a tapped
 * member.
 */
package com.pelnenix.android.easycoach.settings.ui.club.coaches;

import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface ClubCoachesPresenter {
    void loadData();

    void presentData(List<Member> staffMembers);

    void selectCoach(Member member);
}
