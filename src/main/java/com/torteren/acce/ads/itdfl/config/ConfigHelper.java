package com.torteren.acce.ads.itdfl.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.bean.TimeWindow;
import com.torteren.acce.ads.itdfl.db.AdDatabase;
import com.torteren.acce.ads.itdfl.db.AdRecord;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Report sent to ApiUrls.REPORT_URL, and the config that comes back.
 *
 * Report (request body):
 *   {"app": "PaApplication", "package": "...", "version_name": "1.0", "version_code": "1",
 *    "device_id": "...", "country": "US", "sdk": 35}
 *
 * Config (response body); every key is optional, only the keys present are stored:
 *   {
 *     "switch_1": [1, 0, 24, 1, 1], ... "switch_6": [...],   5 ints of a TimeWindow; the first is the
 *                                                           mode: 0 off, 1 on, 2 user toggle
 *     "switch_7": 1,                   1 = on
 *     "ad_cache_service": 1,           1 = start AdCacheService
 *     "fb_default_placement": 1,       1 = Facebook ads use the default placement when a unit id is empty
 *     "ad_cache_seconds": 3600,        seconds a loaded ad stays valid
 *     "click_style": {"1": 2},         per slot: 1 whole ad, 2 button and media, 3 button only
 *     "interval": {"1": 60, "4": 120}, seconds, per index
 *     "charge_screen": true, "charge_screen_interval": 600, "charge_exit_ad": true,
 *     "ad_dialog_mode": false, "weather": false,
 *     "ads": [{"slot": 1, "source": 11, "format": 1, "unit_id": "...", "order": 0}, ...]
 *   }
 * "ads" replaces every waterfall row in AdDatabase (an empty list brings back the built-in defaults).
 * source: 2/8/12 Facebook, 3/9/11/13 AdMob, 14 MoPub; format: 1 native, 2 banner, 3 inline native,
 * 4 interstitial; rows of a slot are tried by ascending order.
 */
public class ConfigHelper {

	private static final String[] INT_KEYS = {
			SettingsHelper.KEY_SWITCH_7, SettingsHelper.KEY_AD_CACHE_SERVICE,
			SettingsHelper.KEY_FB_DEFAULT_PLACEMENT, SettingsHelper.KEY_AD_CACHE_SECONDS
	};
	private static final String[] BOOLEAN_KEYS = {
			SettingsHelper.KEY_CHARGE_SCREEN, SettingsHelper.KEY_CHARGE_EXIT_AD,
			SettingsHelper.KEY_AD_DIALOG_MODE, SettingsHelper.KEY_WEATHER
	};

	public static String buildReport(Context context, String appName) throws JSONException {
		JSONObject report = new JSONObject();
		report.put("app", appName);
		report.put("package", context.getPackageName());
		report.put("version_name", AppUtils.getAppVersionName());
		report.put("version_code", AppUtils.getVersionCode());
		report.put("device_id", DeviceInfo.getDeviceId(context));
		report.put("country", new LocationInfoBean(context).getLocation());
		report.put("sdk", Build.VERSION.SDK_INT);
		return report.toString();
	}

	public static String postJson(Context context, String url, String json) {
		return ConfigFetcher.postRequest(context, url, json);
	}

	public static void applyConfig(Context context, String response) throws JSONException {
		if (response == null) {
			return;
		}
		JSONObject config = new JSONObject(response);
		SharedPreferences.Editor editor = SettingsHelper.edit();

		for (int i = 1; i <= 6; i++) {
			JSONArray fields = config.optJSONArray(SettingsHelper.KEY_SWITCH_PREFIX + i);
			if (fields != null) {
				TimeWindow window = new TimeWindow();
				window.mode = fields.getInt(0);
				window.startMinute = fields.getInt(1);
				window.endHour = fields.getInt(2);
				window.startDay = fields.getInt(3);
				window.endDay = fields.getInt(4);
				editor.putString(SettingsHelper.KEY_SWITCH_PREFIX + i, window.serialize());
			}
		}
		for (String key : INT_KEYS) {
			if (config.has(key)) {
				editor.putInt(key, config.getInt(key));
			}
		}
		for (String key : BOOLEAN_KEYS) {
			if (config.has(key)) {
				editor.putBoolean(key, config.getBoolean(key));
			}
		}
		if (config.has(SettingsHelper.KEY_CHARGE_SCREEN_INTERVAL)) {
			editor.putLong(SettingsHelper.KEY_CHARGE_SCREEN_INTERVAL, config.getLong(SettingsHelper.KEY_CHARGE_SCREEN_INTERVAL));
		}
		JSONObject clickStyles = config.optJSONObject("click_style");
		if (clickStyles != null) {
			Iterator<String> slots = clickStyles.keys();
			while (slots.hasNext()) {
				String slot = slots.next();
				editor.putInt(SettingsHelper.KEY_CLICK_STYLE_PREFIX + Integer.parseInt(slot), clickStyles.getInt(slot));
			}
		}
		JSONObject intervals = config.optJSONObject("interval");
		if (intervals != null) {
			Iterator<String> indexes = intervals.keys();
			while (indexes.hasNext()) {
				String index = indexes.next();
				editor.putLong(SettingsHelper.KEY_INTERVAL_PREFIX + Integer.parseInt(index), intervals.getLong(index));
			}
		}

		JSONArray ads = config.optJSONArray("ads");
		AdRecord[] records = null;
		if (ads != null) {
			records = new AdRecord[ads.length()];
			for (int i = 0; i < ads.length(); i++) {
				JSONObject row = ads.getJSONObject(i);
				// AdRecord(slot, source, format)
				records[i] = new AdRecord(row.getInt("slot"), row.getInt("source"), row.getInt("format"));
				records[i].unitId = row.optString("unit_id", records[i].unitId);
				records[i].order = row.optInt("order", i);
			}
		}

		editor.apply();
		if (records != null) {
			AdDatabase db = new AdDatabase(context);
			db.clearRecords();
			for (AdRecord record : records) {
				db.insertRecord(record);
			}
		}
	}
}
