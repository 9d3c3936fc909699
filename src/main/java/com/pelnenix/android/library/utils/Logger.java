/*
 * Static, stateless forwarding to android.util.Log at the level each method names; no filtering,
 * formatting or level checks happen here.
 */
package com.pelnenix.android.library.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public final class Logger {

	private Logger() {
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * The stack trace alone becomes the message text, with no separate message.
	 */
	public static void e(String tag, Throwable t) {
		Log.e(tag, Log.getStackTraceString(t));
	}

	public static void e(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
