/*
 * Names the four club header parts: name, oneliner, icon and background.
 */
package com.pelnenix.android.easycoach.settings.data;

public enum  ClubHeaderData {

    NAME,
    ONELINER,
    ICON,
    BACKGROUND
}
