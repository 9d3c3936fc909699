/*
 * Callback a group presenter uses to report automatic saving.
 */
package com.pelnenix.android.easycoach.crm.ui.group;

public interface GroupBaseView {

    void showChangesAutomaticallySavedMessage();
}
