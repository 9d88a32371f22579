/*
 * Asks the ConnectivityManager for the active network on every call, with nothing cached.
 */
package com.dorsania.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Comprueba si hay una red conectada (necesita ACCESS_NETWORK_STATE).
 */
public class DetectorConexion {
	private Context context;

	public DetectorConexion(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which returns false.
		return info != null && info.isConnected();
	}
}
