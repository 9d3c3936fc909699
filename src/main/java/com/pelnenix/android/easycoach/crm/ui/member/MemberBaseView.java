/*
 * Callback that presenters use to tell the view edits are saved automatically.
 */
package com.pelnenix.android.easycoach.crm.ui.member;

public interface MemberBaseView {
    void showChangesAutomaticallySavedMessage();
}
