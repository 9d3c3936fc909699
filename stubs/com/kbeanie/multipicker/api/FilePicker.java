// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.core.PickerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the result of a file pick (the app starts the pick intent itself) and hands each chosen
 * file's name, size, mime type and uri to the callback, on the calling thread.
 */
public class FilePicker extends PickerManager {
    private FilePickerCallback mCallback;
    private boolean mAllowMultiple;

    public FilePicker(Fragment fragment) {
        super(fragment);
    }

    /** Without this only the first file of a result is handed over. */
    public void allowMultiple() {
        mAllowMultiple = true;
    }

    public void setFilePickerCallback(FilePickerCallback callback) {
        mCallback = callback;
    }

    public void submit(Intent data) {
        List<ChosenFile> files = new ArrayList<>();
        for (Uri uri : getUris(data, mAllowMultiple)) {
            files.add(new ChosenFile(getDisplayName(uri), getSize(uri), getMimeType(uri), uri.toString()));
        }
        mCallback.onFilesChosen(files);
    }
}
