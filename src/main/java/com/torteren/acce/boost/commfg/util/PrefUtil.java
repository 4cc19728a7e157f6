package com.torteren.acce.boost.commfg.util;

import android.content.Context;

import com.torteren.acce.boost.main.PaApplication;

/**
 * Counts the boosts made once the app's first day is over.
 */
public class PrefUtil {

	private static final String KEY_BOOST_COUNT = "boost_count";
	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	/** Whether the first day since the app was installed has passed. */
	public static boolean isExpired(Context context) {
		return System.currentTimeMillis() - PaApplication.instance.getFirstInstallTime() > ONE_DAY;
	}

	public static int getSavedInt(Context context) {
		return PaApplication.instance.getPrefs().getInt(KEY_BOOST_COUNT, 0);
	}

	public static void setSavedInt(Context context, int value) {
		PaApplication.instance.getPrefs().edit().putInt(KEY_BOOST_COUNT, value).apply();
	}
}
