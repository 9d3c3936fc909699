/*
 * loadData refreshes counts and then presentData draws them. pickImageChooserForIcon starts icon
 * picking, and the three lifecycle methods pass the fragment and target ImageView so a picker can
 * be rebuilt.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface ClubHeaderPresenter {

    void loadData();

    void presentData();

    void pickImageChooserForIcon(Fragment fragment, ImageView imageView);

    void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView activeImageView);

    void onSaveInstanceState(Bundle outState);

    void onActivityCreated(Bundle savedInstanceState, Fragment fragment, ImageView activeImageView);
}
