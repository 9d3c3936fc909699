/*
 * Preference category that uses the app's own category layout. Both constructors set the layout,
 * so it applies whether the category is built from XML or in code.
 */
package com.pelnenix.android.easycoach.settings.ui;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import com.pelnenix.android.easycoach.R;

public class SettingsCategoryView extends PreferenceCategory {
    public SettingsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.settings_category_view);
    }

    public SettingsCategoryView(Context context) {
        super(context);
        setLayoutResource(R.layout.settings_category_view);
    }
}
