// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.api.entity;

/**
 * A chosen file: its name, size in bytes (-1 when unknown), mime type and the uri to read it from.
 */
public class ChosenFile {
    private final String mDisplayName;
    private final long mSize;
    private final String mMimeType;
    private final String mQueryUri;

    public ChosenFile(String displayName, long size, String mimeType, String queryUri) {
        mDisplayName = displayName;
        mSize = size;
        mMimeType = mimeType;
        mQueryUri = queryUri;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public long getSize() {
        return mSize;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getQueryUri() {
        return mQueryUri;
    }
}
