package com.pelnenix.android.library.data;

import android.content.Context;
import android.widget.Toast;

public final class Toaster {

	private Toaster() {
	}

	public static void showShort(Context context, int stringRes) {
		Toast.makeText(context, stringRes, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, int stringRes) {
		Toast.makeText(context, stringRes, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
