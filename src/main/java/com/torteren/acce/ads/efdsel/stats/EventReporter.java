package com.torteren.acce.ads.efdsel.stats;

import android.util.Log;

import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Ad analytics: per-slot events go to umeng, per-item traces to the log.
 */
public class EventReporter {

	private static final String TAG = "EventReporter";

	public static final String EVENT_AD_LOADED = "ad_loaded";
	public static final String EVENT_AD_LOAD_FAILED = "ad_load_failed";
	public static final String EVENT_AD_CLICKED = "ad_clicked";
	public static final String EVENT_AD_IMPRESSION = "ad_impression";
	public static final String EVENT_AD_DISMISSED = "ad_dismissed";

	public static String getEventName(int slot) {
		return "slot_" + slot;
	}

	public static String getEventCategory(int source) {
		switch (source) {
			case 2:
			case 8:
			case 12:
				return "facebook";
			case 3:
			case 9:
			case 11:
			case 13:
				return "admob";
			case 14:
				return "mopub";
			default:
				return "source_" + source;
		}
	}

	private static HashMap<String, String> adMap(int slot, int source, int format) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("slot", getEventName(slot));
		map.put("network", getEventCategory(source));
		map.put("format", String.valueOf(format));
		return map;
	}

	private static void send(String eventId, HashMap<String, String> map) {
		MobclickAgent.onEvent(PaApplication.getAppContext(), eventId, map);
	}

	private static void trace(String what, AdItem item) {
		Log.d(TAG, what + " " + getEventName(item.getType()) + " " + item.getKey());
	}

	// load succeeded
	public static void reportAd(AdItem item) {
		trace(EVENT_AD_LOADED, item);
	}

	public static void reportEvent(int slot, int source, int format) {
		send(EVENT_AD_LOADED, adMap(slot, source, format));
	}

	// load failed, tag = error code
	public static void reportAdWithValue(AdItem item, String tag) {
		trace(EVENT_AD_LOAD_FAILED + " " + tag, item);
	}

	public static void reportEventValue(int slot, int source, int format, String tag) {
		HashMap<String, String> map = adMap(slot, source, format);
		map.put("error", tag);
		send(EVENT_AD_LOAD_FAILED, map);
	}

	// clicked
	public static void reportAdLoad(AdItem item) {
		trace(EVENT_AD_CLICKED, item);
	}

	public static void reportCategoryEvent(int slot, int source, int format) {
		send(EVENT_AD_CLICKED, adMap(slot, source, format));
	}

	// impression; previousShownTime is 0 the first time the item is shown
	public static void reportAdResult(AdItem item) {
		trace(EVENT_AD_IMPRESSION, item);
	}

	public static void reportEventFlag(int slot, int source, int format, long previousShownTime) {
		HashMap<String, String> map = adMap(slot, source, format);
		map.put("repeat", String.valueOf(previousShownTime != 0));
		send(EVENT_AD_IMPRESSION, map);
	}

	// dismissed
	public static void logEvent(int slot, int source, int format) {
		send(EVENT_AD_DISMISSED, adMap(slot, source, format));
	}

	public static void reportEvent(String key) {
		send(key, new HashMap<String, String>());
	}

	public static void reportKeyValue(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("value", value);
		send(key, map);
	}

	public static void reportBoolean(String key, boolean value) {
		reportKeyValue(key, String.valueOf(value));
	}
}
