/*
 * Gives static access to app resources through an Application context stored by init(). init()
 * must run before any lookup: get() throws IllegalStateException otherwise. String, plural,
 * dimension and boolean lookups go through get(). Colour, colour-state-list and drawable lookups
 * call ContextCompat with the stored context directly.
 */
package com.pelnenix.android.easycoach.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class Res {
    private static Context sApplicationContext;

    public static void init(Application application) {
        sApplicationContext = application;
    }

    public static Resources get() {
        if (sApplicationContext == null) {
            throw new IllegalStateException("init() has not been called");
        }
        return sApplicationContext.getResources();
    }

    public static String string(@StringRes int resId) {
        return get().getString(resId);
    }

    /**
     * formatArgs fill the placeholders of the string resource in order.
     */
    public static String string(@StringRes int resId, Object... formatArgs) {
        return get().getString(resId, formatArgs);
    }

    /**
     * quantity picks the plural form for the current locale, and formatArgs fill its placeholders;
     * quantity is not inserted into the text unless it is also passed as an argument.
     */
    public static String plural(@PluralsRes int resId, int quantity, Object... formatArgs) {
        return get().getQuantityString(resId, quantity, formatArgs);
    }

    public static String plural(@PluralsRes int resId, int quantity) {
        return get().getQuantityString(resId, quantity);
    }

    @ColorInt
    public static int color(@ColorRes int resId) {
        // Goes through ContextCompat with the stored context, not get(), so the init() check does
        // not run here.
        return ContextCompat.getColor(sApplicationContext, resId);
    }

    public static ColorStateList colorStateList(@ColorRes int resId) {
        return ContextCompat.getColorStateList(sApplicationContext, resId);
    }

    @Dimension
    public static int dimen(@DimenRes int resId) {
        // Returns whole pixels with the fraction truncated, e.g. a dimension that resolves to
        // 12.7px gives 12.
        return get().getDimensionPixelOffset(resId);
    }

    public static boolean bool(@BoolRes int resId) {
        return get().getBoolean(resId);
    }

    public static Drawable drawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(sApplicationContext, resId);
    }
}
