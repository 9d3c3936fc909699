package com.pelnenix.android.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers of the library. The app's Utils extends this class.
 */
public class Utils {

	/**
	 * Lower-case name parts of the activities that are measured by distance.
	 */
	private static final String[] DISTANCE_ACTIVITIES = {
			"run", "walk", "jog", "hik", "cycl", "bik", "swim", "ski", "row", "skat", "paddl",
			"kayak", "canoe", "orienteer", "triathlon"
	};

	protected Utils() {
	}

	/**
	 * String.format in Locale.US, so numbers are written the same way in every locale (this is
	 * also used to build SQL and URIs).
	 */
	public static String format(String format, Object... args) {
		return String.format(Locale.US, format, args);
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}

	public static boolean isEmpty(Object[] a) {
		return a == null || a.length == 0;
	}

	/**
	 * Joins the parts with the separator, leaving out null and empty parts.
	 */
	public static String join(String separator, Iterable<?> parts) {
		StringBuilder result = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				if (part != null && part.toString().length() > 0) {
					if (result.length() > 0) {
						result.append(separator);
					}
					result.append(part);
				}
			}
		}
		return result.toString();
	}

	/**
	 * Joins the parts with the separator, leaving out null and empty parts.
	 */
	public static String join(String separator, Object... parts) {
		StringBuilder result = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				if (part != null && part.toString().length() > 0) {
					if (result.length() > 0) {
						result.append(separator);
					}
					result.append(part);
				}
			}
		}
		return result.toString();
	}

	/**
	 * @return the number in s, or defaultValue when s is null or not a number
	 */
	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	public static long parseLong(String s, long defaultValue) {
		try {
			return Long.parseLong(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	public static double parseDouble(String s, double defaultValue) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * "H:MM:SS", or "MM:SS" when there are no full hours and alwaysShowHours is false.
	 */
	public static String getHMMSS(int seconds, boolean alwaysShowHours) {
		int hours = seconds / 3600;
		if (hours > 0 || alwaysShowHours) {
			return format("%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
		}
		return getMMSS(seconds);
	}

	/**
	 * "MM:SS"; the minutes go above 59 for an hour or more.
	 */
	public static String getMMSS(int seconds) {
		return format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * "H:MM" of a duration in seconds.
	 */
	public static String getHMM(int seconds) {
		return format("%d:%02d", seconds / 3600, (seconds % 3600) / 60);
	}

	/**
	 * true for activities measured by distance (running, cycling, swimming...).
	 */
	public static boolean workoutHasDistance(String activity) {
		if (activity == null) {
			return false;
		}
		String name = activity.toLowerCase(Locale.US);
		for (String part : DISTANCE_ACTIVITIES) {
			if (name.contains(part)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isPhoneValid(String phone) {
		return !TextUtils.isEmpty(phone) && Patterns.PHONE.matcher(phone).matches();
	}

	public static boolean isEmailValid(String email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Runs the task on the thread pool, so tasks run in parallel.
	 */
	public static <P, G, R> AsyncTask<P, G, R> execute(AsyncTask<P, G, R> task, P... params) {
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * The bitmap as JPEG in base64 (no line breaks), or null when it cannot be compressed.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
			return null;
		}
		return bytesToBase64(stream.toByteArray());
	}

	/**
	 * @return the decoded bytes, or null for a null or empty string
	 */
	public static byte[] bytesFromBase64(String base64) {
		if (TextUtils.isEmpty(base64)) {
			return null;
		}
		return Base64.decode(base64, Base64.DEFAULT);
	}

	public static String bytesToBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * Decodes the image file scaled down to about the given size and crops it to exactly that
	 * size, or returns it uncropped when width or height is 0.
	 *
	 * @return the thumbnail, or null when the file cannot be decoded
	 */
	public static Bitmap generateThumbnail(Context context, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		int sampleSize = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
