/*
 * Presenter actions for requesting member profile data and copying or sharing its link.
 */
package com.pelnenix.android.easycoach.crm.ui.member;

public interface MemberPresenter {
    void onRequestProfileDataUpdate();
    void copyRequestDataLinkToClipBoard(String requestLink);
    void shareRequestDataLink(String requestLink);
}
