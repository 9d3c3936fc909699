// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the camera under request code 4222. The photo is written to a new MediaStore entry (a
 * content uri, which the camera app may write without a file provider); its uri is the output
 * path, and submit(Intent) hands over a copy of it in the cache dir.
 */
public class CameraImagePicker extends ImagePickerImpl {
    private static final int REQUEST_CODE = 4222;

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /**
     * Returns the output path to keep for reinitialize(String), or null when no output entry
     * could be made (the callback is told).
     */
    public String pickImage() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri output = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (output == null) {
            getCallback().onError("Could not create a file for the photo");
            return null;
        }
        mOutputPath = output.toString();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE);
        return mOutputPath;
    }

    @Override
    protected List<Uri> getResultUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (mOutputPath != null) {
            uris.add(Uri.parse(mOutputPath));
        }
        return uris;
    }
}
