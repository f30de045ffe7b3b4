package com.cytaren.android.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkUtil {

	private static final String LOG_TAG = "IPNU";
	
	/*
	 * Returns true if device is connected or connecting to a network
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnected(ConnectivityManager manager) {
		// Null when there is no default network, for example in airplane mode.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		} else {
			Log.d(LOG_TAG, networkInfo.toString());
			// A connecting network counts too, so true can come before traffic can flow.
			return networkInfo.isConnectedOrConnecting();
		}
	}
	
	/*
	 * Returns true if we're connected via a WiFi network
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnectedViaWiFi(ConnectivityManager manager) {
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			Log.d(LOG_TAG, networkInfo.toString());
			// Mobile, ethernet and other types give false even when connected.
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI
					&& networkInfo.isConnectedOrConnecting();
		}
		return false;
	}
}
