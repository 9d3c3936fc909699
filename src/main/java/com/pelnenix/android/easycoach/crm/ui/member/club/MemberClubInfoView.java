/*
 * Declares the screen operations the club-info presenter drives: one init method per club profile
 * field, pickers for heard-from and member-since, and an edit toggle.
 */
package com.pelnenix.android.easycoach.crm.ui.member.club;

import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

public interface MemberClubInfoView extends MemberBaseView, MvpProgressView {
    void initInternalId(String internalId);
    void initInvoicingComment(String comment);
    void initCanHelp(String canHelp);
    void initHeardFrom(final MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom, String other);
    void initOtherSports(String otherSports);
    void initOtherComment(String comment);

    void showHeardFromPicker(MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom);

    /**
     * The presenter sends showAddMessage true exactly when groupsStr is null, i.e. the member is
     * in no groups.
     */
    void initGroups(String groupsStr, boolean showAddMessage);
    void initMemberSince(String memberSinceStr);

    void enableEdit(boolean enable);

    /**
     * month is 1-based, as the presenter passes Joda's month-of-year.
     */
    void showMemberSinceDatePicker(int year, int month, int day);
}
