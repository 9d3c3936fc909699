/*
 * View side of the staff screen; initCoaches receives the loaded members on the main thread.
 */
package com.pelnenix.android.easycoach.settings.ui.club.coaches;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.settings.ui.club.ClubBaseView;

import java.util.List;

public interface ClubCoachesView extends ClubBaseView {
    void initCoaches(List<Member> staffMembers);
}
