// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the pickers: the fragment or activity that starts the system's intents and gets
 * their results, and reading what a result points to.
 */
public abstract class PickerManager {
    private final Fragment mFragment;
    private final Activity mActivity;

    protected PickerManager(Fragment fragment) {
        mFragment = fragment;
        mActivity = null;
    }

    protected PickerManager(Activity activity) {
        mFragment = null;
        mActivity = activity;
    }

    protected Context getContext() {
        return mFragment != null ? mFragment.requireContext() : mActivity;
    }

    protected void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The uris of a pick result: the items of its clip data, or else its data uri. Without
     * multiple only the first one.
     */
    protected List<Uri> getUris(Intent data, boolean multiple) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (!multiple && uris.size() > 1) {
            return new ArrayList<>(uris.subList(0, 1));
        }
        return uris;
    }

    /**
     * The name the provider gives the content; the last path segment when it gives none.
     */
    protected String getDisplayName(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).getName();
        }
        try (Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * The size in bytes, or -1 when the provider does not tell it.
     */
    protected long getSize(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    protected String getMimeType(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }
        return getContext().getContentResolver().getType(uri);
    }

    /**
     * A file path for the content: the file itself for a file uri, otherwise a copy in the cache
     * dir named only with letters and digits.
     */
    protected String copyToCache(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(uri));
        File dir = new File(getContext().getCacheDir(), "picked");
        dir.mkdirs();
        File file = File.createTempFile("picked", extension != null ? "." + extension : null, dir);
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file.getAbsolutePath();
    }
}
