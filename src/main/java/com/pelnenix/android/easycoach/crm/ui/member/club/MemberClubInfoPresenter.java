/*
 * Operations the club-info fragment calls on its presenter: loading and presenting the member's
 * club data, opening a text input for each editable field, applying pasted text, and receiving the
 * values chosen in the date and heard-from pickers.
 */
package com.pelnenix.android.easycoach.crm.ui.member.club;

import com.pelnenix.android.easycoach.crm.data.MemberProfile;

/**
 * Interface between {@link MemberClubInfoFragment} and {@link MemberClubInfoPresenterImpl}.
 */
public interface MemberClubInfoPresenter {
    void loadData();

    void presentData();

    void showHeardFromInput(String title, String message);

    void showHeardFromOtherInput(String title, String message);

    void showInvoicingCommentInput(String title, String message);

    void showOtherCommentInput(String title, String message);

    void showInternalIdInput(String title, String message);

    void showCanHelpInput(String title, String message);

    void pickMemberSince();

    void showOtherSportsInput(String title, String message);

    void pasteInvoicingComment(String text);

    void pasteOtherSports(String text);

    void pasteOtherComment(String text);

    void pasteInternalId(String text);

    void pasteCanHelp(String text);

    /**
     * The month arrives 1-based, because the fragment adds one to the picker's zero-based month
     * before calling.
     */
    void onMemberSinceDateSet(int year, int month, int dayOfMonth);

    void onClubHeardFromSet(MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom);
}
