/*
 * Reports ad lifecycle events in two ways: report methods send a umeng event whose parameters
 * adMap builds from slot, network and format, while trace methods only write a debug log line with
 * the slot and item key. Network labels come from grouping numeric source codes, so several codes
 * report under one name.
 */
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

	public static String slotName(int slot) {
		return "slot_" + slot;
	}

	/**
	 * Groups source codes into one label, e.g. 8 gives facebook and 11 gives admob; an unknown
	 * code such as 5 becomes source_5 so it still shows up in the data.
	 */
	public static String networkName(int source) {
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

	/**
	 * A fresh map per call lets callers add keys like error or repeat without affecting other
	 * events.
	 */
	private static HashMap<String, String> adMap(int slot, int source, int format) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("slot", slotName(slot));
		map.put("network", networkName(source));
		map.put("format", String.valueOf(format));
		return map;
	}

	/**
	 * The umeng call uses the application context from PaApplication, so callers need no Context
	 * of their own.
	 */
	private static void send(String eventId, HashMap<String, String> map) {
		MobclickAgent.onEvent(PaApplication.getAppContext(), eventId, map);
	}

	/**
	 * The item's getType value is printed through slotName, e.g. type 4 prints as slot_4.
	 */
	private static void trace(String what, AdItem item) {
		Log.d(TAG, what + " " + slotName(item.getType()) + " " + item.getKey());
	}

	// load succeeded
	public static void traceAdLoaded(AdItem item) {
		trace(EVENT_AD_LOADED, item);
	}

	public static void reportAdLoaded(int slot, int source, int format) {
		send(EVENT_AD_LOADED, adMap(slot, source, format));
	}

	// load failed
	public static void traceAdLoadFailed(AdItem item, String errorCode) {
		trace(EVENT_AD_LOAD_FAILED + " " + errorCode, item);
	}

	public static void reportAdLoadFailed(int slot, int source, int format, String errorCode) {
		HashMap<String, String> map = adMap(slot, source, format);
		map.put("error", errorCode);
		send(EVENT_AD_LOAD_FAILED, map);
	}

	// clicked
	public static void traceAdClicked(AdItem item) {
		trace(EVENT_AD_CLICKED, item);
	}

	public static void reportAdClicked(int slot, int source, int format) {
		send(EVENT_AD_CLICKED, adMap(slot, source, format));
	}

	// impression; previousShownTime is 0 the first time the item is shown
	public static void traceAdImpression(AdItem item) {
		trace(EVENT_AD_IMPRESSION, item);
	}

	public static void reportAdImpression(int slot, int source, int format, long previousShownTime) {
		HashMap<String, String> map = adMap(slot, source, format);
		// repeat is true when the item was shown before, e.g. previousShownTime 0 gives false.
		map.put("repeat", String.valueOf(previousShownTime != 0));
		send(EVENT_AD_IMPRESSION, map);
	}

	// dismissed
	public static void reportAdDismissed(int slot, int source, int format) {
		send(EVENT_AD_DISMISSED, adMap(slot, source, format));
	}

	/**
	 * Sends an event under a caller-chosen id with no parameters.
	 */
	public static void reportEvent(String key) {
		send(key, new HashMap<String, String>());
	}

	public static void reportKeyValue(String key, String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("value", value);
		send(key, map);
	}

	/**
	 * The boolean goes as the string true or false under the value key.
	 */
	public static void reportBoolean(String key, boolean value) {
		reportKeyValue(key, String.valueOf(value));
	}
}
