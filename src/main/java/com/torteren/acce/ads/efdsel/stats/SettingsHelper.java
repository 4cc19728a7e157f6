/*
 * Reads and writes app settings in the application's shared preferences, each under a fixed key or
 * a prefix plus a number. Single writes go through putBoolean and putLong, each opening its own
 * editor and applying it in the background, while edit() hands out an editor so a caller can batch
 * many writes and apply them once. Getters return a default when the key is missing: false, 0, or
 * for time windows the serialized form of a new TimeWindow.
 */
package com.torteren.acce.ads.efdsel.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.acce.ads.itdfl.bean.TimeWindow;
import com.torteren.acce.boost.main.PaApplication;

/**
 * User toggles, timestamps and the remote config (written by ConfigHelper.applyConfig),
 * kept in the application's preferences (PaApplication.getPrefs()).
 */
public class SettingsHelper {

	// user toggles
	public static final String KEY_LOCK_SCREEN = "lock_screen_on";
	public static final String KEY_SHORTCUT = "shortcut_on";
	public static final String KEY_UNLOCK_CLEAN = "unlock_clean_on";
	public static final String KEY_NOTIFICATION = "notification_on";
	public static final String KEY_APK_CLEAN = "apk_clean_on";
	public static final String KEY_STARTUP_FLAG = "startup_flag";

	// timestamps
	public static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";
	public static final String KEY_LAST_LOCK_TIME = "last_lock_time";
	public static final String KEY_LAST_UNLOCK_CLEAN_TIME = "last_unlock_clean_time";
	public static final String KEY_LAST_CHARGE_SCREEN_TIME = "last_charge_screen_time";

	// remote config
	public static final String KEY_SWITCH_PREFIX = "switch_";
	/**
	 * Equal to KEY_SWITCH_PREFIX plus 7 but holds an int, not a TimeWindow string, so it must not
	 * be read through getSwitch.
	 */
	public static final String KEY_SWITCH_7 = "switch_7";
	public static final String KEY_AD_CACHE_SERVICE = "ad_cache_service";
	public static final String KEY_FB_DEFAULT_PLACEMENT = "fb_default_placement";
	public static final String KEY_AD_CACHE_SECONDS = "ad_cache_seconds";
	public static final String KEY_CLICK_STYLE_PREFIX = "click_style_";
	public static final String KEY_INTERVAL_PREFIX = "interval_";
	public static final String KEY_CHARGE_SCREEN = "charge_screen";
	public static final String KEY_CHARGE_SCREEN_INTERVAL = "charge_screen_interval";
	public static final String KEY_CHARGE_EXIT_AD = "charge_exit_ad";
	public static final String KEY_AD_DIALOG_MODE = "ad_dialog_mode";
	public static final String KEY_WEATHER = "weather";
	/**
	 * Prefix for the per-network impression counters kept by incrementImpressions.
	 */
	public static final String KEY_IMPRESSIONS_PREFIX = "impressions_";

	/**
	 * One hour, used when the config never supplied ad_cache_seconds.
	 */
	public static final int DEFAULT_AD_CACHE_SECONDS = 3600;

	/**
	 * Looked up on each call rather than cached in this class.
	 */
	private static SharedPreferences prefs() {
		return PaApplication.getInstance().getPrefs();
	}

	/**
	 * Batch writer: the caller puts many values and must call apply or commit itself, otherwise
	 * nothing is saved.
	 */
	public static SharedPreferences.Editor edit() {
		return prefs().edit();
	}

	/**
	 * Opens and applies its own editor for each value; apply writes to disk in the background.
	 */
	private static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	private static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}

	/**
	 * The key is switch_ plus the index, e.g. 3 gives switch_3; a missing key yields a freshly
	 * serialized default TimeWindow instead of null.
	 */
	private static String getSwitch(int index) {
		return prefs().getString(KEY_SWITCH_PREFIX + index, new TimeWindow().serialize());
	}

	// lock screen
	public static boolean isLockScreenEnabled(Context ctx) {
		return prefs().getBoolean(KEY_LOCK_SCREEN, false);
	}

	public static void setLockScreenEnabled(Context ctx, boolean on) {
		putBoolean(KEY_LOCK_SCREEN, on);
	}

	// shortcut
	public static boolean isShortcutEnabled(Context ctx) {
		return prefs().getBoolean(KEY_SHORTCUT, false);
	}

	public static void setShortcutEnabled(Context ctx, boolean on) {
		putBoolean(KEY_SHORTCUT, on);
	}

	// unlock clean
	public static boolean isUnlockCleanEnabled(Context ctx) {
		return prefs().getBoolean(KEY_UNLOCK_CLEAN, false);
	}

	public static void setUnlockCleanEnabled(Context ctx, boolean on) {
		putBoolean(KEY_UNLOCK_CLEAN, on);
	}

	// notification
	public static boolean isNotificationEnabled(Context ctx) {
		return prefs().getBoolean(KEY_NOTIFICATION, false);
	}

	public static void setNotificationEnabled(Context ctx, boolean on) {
		putBoolean(KEY_NOTIFICATION, on);
	}

	// apk clean on install / uninstall
	public static boolean isApkCleanEnabled(Context ctx) {
		return prefs().getBoolean(KEY_APK_CLEAN, false);
	}

	public static void setApkCleanEnabled(Context ctx, boolean on) {
		putBoolean(KEY_APK_CLEAN, on);
	}

	public static void setStartupFlag(Context ctx, boolean on) {
		putBoolean(KEY_STARTUP_FLAG, on);
	}

	// switches 1-6, TimeWindow strings (mode: 0 off, 1 on, 2 user toggle)
	public static String getSwitchOneWindow(Context ctx) {
		return getSwitch(1);
	}

	public static String getSwitchTwoWindow(Context ctx) {
		return getSwitch(2);
	}

	public static String getSwitchThreeWindow(Context ctx) {
		return getSwitch(3);
	}

	public static String getSwitchFourWindow(Context ctx) {
		return getSwitch(4);
	}

	public static String getSwitchFiveWindow(Context ctx) {
		return getSwitch(5);
	}

	public static String getSwitchSixWindow(Context ctx) {
		return getSwitch(6);
	}

	/**
	 * 0 when the config has never set it; the config format treats 1 as on.
	 */
	public static int getSwitchSeven(Context ctx) {
		return prefs().getInt(KEY_SWITCH_7, 0);
	}

	/**
	 * Stored as an int; per the config format, 1 means start the ad cache service.
	 */
	public static int getAdCacheServiceSwitch(Context ctx) {
		return prefs().getInt(KEY_AD_CACHE_SERVICE, 0);
	}

	public static int getFbDefaultPlacementSwitch(Context ctx) {
		return prefs().getInt(KEY_FB_DEFAULT_PLACEMENT, 0);
	}

	// seconds a loaded ad stays valid
	public static int getAdCacheSeconds(Context ctx) {
		// A stored value wins; without one this gives 3600, which FbBannerAd turns into a
		// 3,600,000 ms age limit.
		return prefs().getInt(KEY_AD_CACHE_SECONDS, DEFAULT_AD_CACHE_SECONDS);
	}

	// click style of a slot: 1 whole ad, 2 button and media, 3 button only
	public static int getClickStyle(Context ctx, int slot) {
		// The key is click_style_ plus the slot, e.g. slot 5 reads click_style_5; 0 means the
		// config gave no style for that slot.
		return prefs().getInt(KEY_CLICK_STYLE_PREFIX + slot, 0);
	}

	// intervals in seconds, 0 = the caller's default
	public static long getInterval(Context ctx, int index) {
		// The key is interval_ plus the index, e.g. 4 reads interval_4, stored as a long by
		// applyConfig.
		return prefs().getLong(KEY_INTERVAL_PREFIX + index, 0);
	}

	// first launch
	public static long getFirstLaunchTime(Context ctx) {
		// 0 means no first launch time has been stored yet.
		return prefs().getLong(KEY_FIRST_LAUNCH_TIME, 0);
	}

	public static void setFirstLaunchTime(Context ctx, long time) {
		putLong(KEY_FIRST_LAUNCH_TIME, time);
	}

	// last lock screen / unlock clean time
	public static long getLastLockTime(Context ctx) {
		return prefs().getLong(KEY_LAST_LOCK_TIME, 0);
	}

	public static void setLastLockTime(Context ctx, long time) {
		putLong(KEY_LAST_LOCK_TIME, time);
	}

	public static void setLastUnlockCleanTime(Context ctx, long time) {
		putLong(KEY_LAST_UNLOCK_CLEAN_TIME, time);
	}

	// charging screen
	public static boolean isChargeScreenEnabled(Context ctx) {
		return prefs().getBoolean(KEY_CHARGE_SCREEN, false);
	}

	/**
	 * Stored as a long by applyConfig; 0 when the config never sent it.
	 */
	public static long getChargeScreenInterval(Context ctx) {
		return prefs().getLong(KEY_CHARGE_SCREEN_INTERVAL, 0);
	}

	public static long getLastChargeScreenTime(Context ctx) {
		return prefs().getLong(KEY_LAST_CHARGE_SCREEN_TIME, 0);
	}

	public static boolean isChargeExitAdEnabled(Context ctx) {
		return prefs().getBoolean(KEY_CHARGE_EXIT_AD, false);
	}

	public static boolean isAdDialogModeEnabled(Context ctx) {
		return prefs().getBoolean(KEY_AD_DIALOG_MODE, false);
	}

	public static boolean isWeatherEnabled(Context ctx) {
		return prefs().getBoolean(KEY_WEATHER, false);
	}

	// impressions per ad network (2 Facebook, 3 AdMob)
	public static void incrementImpressions(int network) {
		String key = KEY_IMPRESSIONS_PREFIX + network;
		// Reads, adds one and writes back under impressions_ plus the network, e.g. network 2 goes
		// from 4 to 5 in impressions_2.
		putLong(key, prefs().getLong(key, 0) + 1);
	}
}
