package com.pelnenix.android.easycoach.helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Options of the Graph API "picture" field. Only the options set are sent, in the order they were
 * set, e.g. ".height(440).width(440).type(square)".
 */
public class FacebookPictureAttributes {

    public enum PictureType {
        SMALL, NORMAL, ALBUM, LARGE, SQUARE
    }

    private final List<String> mAttributes = new ArrayList<>();

    public void setHeight(int px) {
        mAttributes.add("height(" + px + ")");
    }

    public void setWidth(int px) {
        mAttributes.add("width(" + px + ")");
    }

    public void setType(PictureType type) {
        mAttributes.add("type(" + type.name().toLowerCase(Locale.ENGLISH) + ")");
    }

    /**
     * The options as appended to the field name, or "" when none are set.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String attribute : mAttributes) {
            builder.append('.').append(attribute);
        }
        return builder.toString();
    }
}
