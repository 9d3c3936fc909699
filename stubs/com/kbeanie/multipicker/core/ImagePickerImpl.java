// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the image pickers. submit(Intent) copies each chosen image into the cache dir and hands
 * the copies to the callback, on the calling thread.
 */
public abstract class ImagePickerImpl extends PickerManager {
    private ImagePickerCallback mCallback;
    /** Where a camera capture is written; null for gallery picks. */
    protected String mOutputPath;

    protected ImagePickerImpl(Fragment fragment) {
        super(fragment);
    }

    protected ImagePickerImpl(Activity activity) {
        super(activity);
    }

    /** A ChosenImage carries only its path, so there is no metadata to generate. */
    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    /** The image is handed over at its own size; the app scales it itself. */
    public void ensureMaxSize(int maxWidth, int maxHeight) {
    }

    /** A ChosenImage carries only its path, so there are no thumbnails to generate. */
    public void shouldGenerateThumbnails(boolean generateThumbnails) {
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        mCallback = callback;
    }

    protected ImagePickerCallback getCallback() {
        return mCallback;
    }

    /**
     * Restores the output path of a capture started before the picker was recreated.
     */
    public void reinitialize(String path) {
        mOutputPath = path;
    }

    public void submit(Intent data) {
        List<ChosenImage> images = new ArrayList<>();
        try {
            for (Uri uri : getResultUris(data)) {
                images.add(new ChosenImage(copyToCache(uri)));
            }
        } catch (IOException e) {
            mCallback.onError("Could not read the chosen image: " + e.getMessage());
            return;
        }
        mCallback.onImagesChosen(images);
    }

    /**
     * The images a result points to.
     */
    protected abstract List<Uri> getResultUris(Intent data);
}
