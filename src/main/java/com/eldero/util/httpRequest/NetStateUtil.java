/*
 * Reads the active network from ConnectivityManager and answers whether it is connected, mobile or
 * Wi-Fi.
 */
package com.eldero.util.httpRequest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetStateUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	/** 网络是否可用 */
	public static boolean NetworkIsAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// No active network counts as unavailable, and so does a network that exists but is not
		// connected yet.
		return info != null && info.isConnected();
	}

	/** 是否运营商网络 */
	public static boolean is3GOr2G(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only the network type is checked here, not whether it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
