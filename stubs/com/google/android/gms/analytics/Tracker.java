// Stand-in for Google Analytics, which no registry here serves: only logs.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
	private static final String TAG = "Tracker";
	private String screenName;

	Tracker() {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		Log.d(TAG, "enableAdvertisingIdCollection " + enabled);
	}

	public void enableAutoActivityTracking(boolean enabled) {
		Log.d(TAG, "enableAutoActivityTracking " + enabled);
	}

	public void enableExceptionReporting(boolean enabled) {
		Log.d(TAG, "enableExceptionReporting " + enabled);
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Nothing is ever dispatched; the hit is printed with the last screen name set.
	 */
	public void send(Map<String, String> params) {
		Log.d(TAG, "send " + screenName + " " + params);
	}
}
