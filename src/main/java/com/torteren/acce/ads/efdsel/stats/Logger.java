/*
 * Forwards messages to the Android log at error or warning level; warn and logWarning behave
 * identically.
 */
package com.torteren.acce.ads.efdsel.stats;

import android.util.Log;

public class Logger {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void logWarning(String tag, String msg) {
		Log.w(tag, msg);
	}
}
