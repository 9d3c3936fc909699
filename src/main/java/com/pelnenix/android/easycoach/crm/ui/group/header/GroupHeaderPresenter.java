/*
 * Contract for the group header presenter: it loads and presents header data, handles picking the
 * group picture with its activity result, saves and restores state, and handles popup menu
 * choices.
 */
package com.pelnenix.android.easycoach.crm.ui.group.header;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface GroupHeaderPresenter {

    void loadData();
    void presentData();

    void onActivityCreated(Bundle savedInstanceState, Fragment fragment, ImageView imageView);
    void onSaveInstanceState(Bundle outState);
    void pickImageChooser(Fragment fragment, ImageView imageView);
    void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView imageView);
    boolean onPopUpMenuItemSelected(MenuItem item);

}
