package com.pelnenix.android.library.utils;

import android.Manifest;
import android.os.Build;

public final class PermissionUtils {

	private PermissionUtils() {
	}

	/**
	 * The runtime permission needed to read images from the gallery: READ_MEDIA_IMAGES from
	 * Android 13 on, READ_EXTERNAL_STORAGE before.
	 */
	public static String getGalleryPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return Manifest.permission.READ_MEDIA_IMAGES;
		}
		return Manifest.permission.READ_EXTERNAL_STORAGE;
	}
}
