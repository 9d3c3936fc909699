package com.pelnenix.android.library.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelnenix.android.library.sportlyzerlibrary.R;

public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * true when there is an active network that is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tells the user that there is no network connection.
	 */
	public static void showNoNetworkConnectionDialog(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_network_no_connection_title)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
