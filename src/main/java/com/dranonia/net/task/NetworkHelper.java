/*
 * Reports whether the device has a connected active network, and logs an error when it has none.
 */
package com.dranonia.net.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dranonia.fabao.publics.logging.Logger;

/**
 * 网络状态检查
 */
public class NetworkHelper {

	/** 网络是否可用; 不可用时记录日志 */
	public static boolean checkNetwork(Context context) {
		if (context == null) {
			// A null context is treated as connected, with nothing logged.
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network counts as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		if (!connected) {
			Logger.error("NetworkHelper", "网络不可用");
		}
		return connected;
	}
}
