/*
 * View callback a club presenter uses to show the auto-save notice.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

public interface ClubBaseView {
    void showChangesAutomaticallySavedMessage();
}
