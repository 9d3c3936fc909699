// Stand-in for the unserved multipicker library: only what this app calls.
package com.kbeanie.multipicker.api.entity;

/**
 * A chosen image, as a file path.
 */
public class ChosenImage {
    private final String mOriginalPath;

    public ChosenImage(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
