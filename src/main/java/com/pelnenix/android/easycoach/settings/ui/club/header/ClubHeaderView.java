/*
 * Declares the display callbacks a club header screen offers its presenter: coach and member
 * counts, name, an icon from bytes, a URL or a placeholder, and an image picker prompt.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.widget.ImageView;

import com.pelnenix.android.easycoach.settings.ui.club.ClubBaseView;

public interface ClubHeaderView extends ClubBaseView {

    void initCoachesCount(String value);

    void initMembersCount(String value);

    void initName(String value);

    void initIcon(byte[] data);

    void initIcon(String url);

    void showIconPlaceholder();

    void showImagePicker(ClubHeaderPresenterImpl.PictureChooser pictureChooser, ImageView loadingIndicator);
}
