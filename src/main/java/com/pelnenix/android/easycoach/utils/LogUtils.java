/*
 * Sends analytics to the Flurry SDK. onStartSession configures the agent and sets a hashed user
 * id. onEvent and onContentView send named events with optional parameters, and the onError
 * overloads all end in one method that logs an event and reports the throwable. The nested Logger
 * has empty bodies, so its calls print nothing. The user id given to Flurry is the SHA-256 hex of
 * the stored API id, and onUserApiIdChanged refreshes it whenever PrefUtils stores a new id.
 */
package com.pelnenix.android.easycoach.utils;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.pelnenix.android.easycoach.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class LogUtils {

	/**
	 * Logging stubs; output is disabled.
	 */
	@SuppressWarnings("unused")
	public static abstract class Logger {

		public static void d(String tag, String msg) {
		}

		public static void d(String tag, Object... strings) {
			Logger.d(tag, TextUtils.join(" ", strings));
		}

		public static void d(String tag, Number number) {
		}

		public static void i(String tag, String msg) {
		}

		public static void v(String tag, String msg) {
		}

		public static void e(String tag, String msg) {
		}

		public static void e(String tag, String msg, Throwable e) {
		}

		public static void e(String tag, Throwable e) {
		}

		public static void w(String tag, String msg) {
		}


		public static long time(String tag, String msg, long startTime) {
			long current = System.currentTimeMillis();
			Logger.d(tag, msg + " [" + (current - startTime) + "]");
			// Returns a second clock reading taken after the log call, so a caller can reuse it as
			// the start of the next interval; with a start of 1000 and a current time of 1250, the
			// message ends in " [250]".
			return System.currentTimeMillis();
		}
	}

	/**
	 * Log an event.
	 */
	public static void onEvent(LogEvent eventLog) {
		// An empty parameter map takes the id-only overload, so Flurry never receives an empty
		// parameter set.
		if (Utils.isEmpty(eventLog.getParameters())) {
			FlurryAgent.logEvent(eventLog.getId());
		} else {
			FlurryAgent.logEvent(eventLog.getId(), eventLog.getParameters());
		}
	}

	/**
	 * Log a content view.
	 */
	public static void onContentView(LogEvent eventLog) {
		onEvent(eventLog);
	}

	public static void onError(String id, Throwable t) {
		String cleanId = "";
		if (id != null) {
			// strip the agreement value from the logged text
			cleanId = id.replaceFirst("(?<=&agreement=)(.*)", "");
			FlurryAgent.logEvent(cleanId);
		}
		// When id is null no event is logged, and the throwable is reported with an empty string
		// as both id and message.
		if (t != null) FlurryAgent.onError(cleanId, cleanId, t);
	}

	public static void onError(Class sender, String what) {
		if (what != null) {
			onError(sender.getSimpleName() + " [" + what + "]", null);
		}
	}

	public static void onError(Throwable throwable) {
		if (throwable != null) {
			onError(null, throwable);
		}
	}

	public static void onStartSession(Application application) {
		// The id is hashed before it reaches Flurry; an unset id is 0, so the hash of "0" is sent.
		FlurryAgent.setUserId(sha256(String.valueOf(PrefUtils.getUserApiId()))); // user id
		FlurryAgent.setVersionName("2.19.2");

		new FlurryAgent.Builder()
				.withLogEnabled(true)
				.withCaptureUncaughtExceptions(false)
				.withContinueSessionMillis(10_000L)
				.withLogLevel(Log.VERBOSE)
				.build(application, application.getString(R.string.flurry_key));
	}

	public static void onUserApiIdChanged(long userApiId) {
		FlurryAgent.setUserId(sha256(String.valueOf(userApiId)));
	}

	private static String sha256(String base) {
		try{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.reset();
			byte[] hash = digest.digest(base.getBytes("UTF-8"));
			StringBuilder hexString = new StringBuilder();
			for (byte aHash : hash) {
				// Masking with 0xff removes the sign, so byte -1 gives "ff"; single digits are
				// padded ("a" becomes "0a") so each byte fills two characters, giving 64 in total.
				String hex = Integer.toHexString(0xff & aHash);
				if(hex.length() == 1) hexString.append('0');
				hexString.append(hex);
			}
			return hexString.toString();
		} catch(NoSuchAlgorithmException | UnsupportedEncodingException ex){
			Logger.e("LogUtils", "Could not calculate sha256", ex);
		}
		// Reached only when the digest or charset is unavailable; callers then pass null to
		// setUserId.
		return null;
	}
}
