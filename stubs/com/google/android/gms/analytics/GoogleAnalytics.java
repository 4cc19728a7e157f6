// Stand-in for Google Analytics, which no registry here serves: only logs.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
		Log.d("GoogleAnalytics", "setLocalDispatchPeriod " + seconds);
	}

	/**
	 * The tracking id is ignored here, unlike in the real library.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
