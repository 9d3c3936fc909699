/*
 * Extends the header view with a background image, a tagline, text input dialogs for name and
 * oneliner, and an edit icon toggle.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

public interface UserClubHeaderView extends ClubHeaderView {

    void initBackgroundImage(String url);

    void initBackgroundImage(byte[] data);

    void showBackgroundImagePlaceholder();

    void initOneliner(String value);

    void openClubNameInput(String initialValue);

    void openClubOnelinerInput(String initialValue);

    void enableEdit(boolean enabled);
}
