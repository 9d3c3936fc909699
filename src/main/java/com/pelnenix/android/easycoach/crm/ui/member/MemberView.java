/*
 * Member screen contract that adds, to the auto-save notice and progress display, callbacks for a
 * profile-data request: no network, failure, the received link and password, copying and sharing.
 */
package com.pelnenix.android.easycoach.crm.ui.member;

import android.content.Intent;

import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

public interface MemberView extends MemberBaseView, MvpProgressView {
    void requestProfileData();
    void showNetworkUnavailableDialog();
    void showRequestProfileDataFailedMessage();
    void showRequestProfileDataLinkReceived(String requestLink, String password);
    void showRequestProfileDataLinkCopiedMessage(String requestLink);
    void startShareLinkIntent(Intent intent);
}
