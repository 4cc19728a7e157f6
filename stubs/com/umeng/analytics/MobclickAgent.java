// Stand-in for Umeng analytics, which no registry serves: only logs. The one-letter names are
// the ones the project calls for its config switches.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Only writes each call to the debug log, unlike Umeng analytics, which records and sends the
 * data.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public enum EScenarioType {
		E_UM_NORMAL
	}

	private MobclickAgent() {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		Log.d(TAG, "setScenarioType " + type);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.d(TAG, "onEvent " + eventId + " " + map);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void a(boolean value) {
		Log.d(TAG, "a " + value);
	}

	public static void b(boolean value) {
		Log.d(TAG, "b " + value);
	}

	public static void c(boolean value) {
		Log.d(TAG, "c " + value);
	}
}
