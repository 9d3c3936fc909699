// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.util.List;

/**
 * Takes the result of a gallery pick (the app starts the pick intent itself) and hands over the
 * first chosen image.
 */
public class ImagePicker extends ImagePickerImpl {

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    public ImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    protected List<Uri> getResultUris(Intent data) {
        return getUris(data, false);
    }
}
