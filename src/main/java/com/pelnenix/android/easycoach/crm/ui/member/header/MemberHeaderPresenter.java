/*
 * Operations the member header fragment calls on its presenter: loading and presenting member
 * data, opening the picture chooser, and forwarding activity result, saved state and activity
 * creation for picture picking.
 */
package com.pelnenix.android.easycoach.crm.ui.member.header;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public interface MemberHeaderPresenter {

    void loadData();

    void presentData();

    void pickImageChooser(Fragment fragment, ImageView imageView);

    void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView imageView);

    void onSaveInstanceState(Bundle outState);

    void onActivityCreated(Bundle savedInstanceState, Fragment fragment, ImageView imageView);
}
