package com.pelnenix.android.library.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Replaces one of the default typefaces (Typeface.MONOSPACE, SANS_SERIF, SERIF...) with a font
 * from the assets, so views that ask for that default family get the app's font.
 */
public final class FontUtils {

	private static final String TAG = FontUtils.class.getSimpleName();

	public enum FontType {
		HEADER("fonts/header.ttf"),
		CONTENT("fonts/content.ttf"),
		CONTENT_BOLD("fonts/content_bold.ttf");

		private final String mAsset;

		FontType(String asset) {
			mAsset = asset;
		}

		public String getAsset() {
			return mAsset;
		}
	}

	private FontUtils() {
	}

	/**
	 * Sets the static Typeface fields that hold typeface to the font of the given type. When the
	 * font asset or the field cannot be used, the default stays and a warning is logged.
	 */
	public static void setDefaultFont(Context context, Typeface typeface, FontType type) {
		try {
			Typeface font = Typeface.createFromAsset(context.getAssets(), type.getAsset());
			for (Field field : Typeface.class.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == Typeface.class) {
					field.setAccessible(true);
					if (field.get(null) == typeface) {
						field.set(null, font);
					}
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, "Could not set font " + type.getAsset() + ": " + e);
		}
	}
}
