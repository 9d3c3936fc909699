/*
 * Adds editing actions for a user club to the shared header presenter: name and oneliner dialogs,
 * plus background image picking.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface UserClubHeaderPresenter extends ClubHeaderPresenter {

    void showNameInput();

    void onClubNameChanged(String value);

    void showOnelinerInput();

    void onClubOnelinerChanged(String value);

    void pickImageChooserForBackground(Fragment parentFragment, ImageView loadingIndicator);
}
