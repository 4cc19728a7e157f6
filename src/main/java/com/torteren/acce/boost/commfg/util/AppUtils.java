/*
 * Static helpers for SharedPreferences, package and system services, and a map kept as one
 * preference string. Typed reads and writes go through getPreference and putPreference, and the
 * save and get wrappers call them with StringConstants.PREFS_NAME. parseMap and mapToString turn a
 * stored string into a HashMap and back, so getStoredValue, putMapEntry, removeStoredValue and
 * cacheInstalledApps can keep key-value pairs in a single preference. Several helpers read
 * PaApplication.appContext, so that context must be set before they run. The shortcut helpers send
 * broadcasts and record boolean flags in preferences.
 */
package com.torteren.acce.boost.commfg.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.view.WindowManager;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.main.PaApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class AppUtils {

	private static final String TAG = AppUtils.class.getSimpleName();

	/** 全局变量 */
	public static int sCounter = 0;

	/**
	 * Formats the timestamp with a decoded pattern in the default locale, splits the text on a
	 * decoded separator and parses the second piece as an int. Any failure, such as fewer than two
	 * pieces or a non-numeric piece, yields 0.
	 */
	public static int parseDatePart(long timestamp) {
		int day = 0;
		try {
			Date date = new Date(timestamp);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
			String timeStr = simpleDateFormat.format(date);
			String[] timeArr = timeStr.split(StringDecoder.decode(""));
			day = Integer.valueOf(timeArr[1]);
		} catch (Exception e) {
		}
		return day;
	}

	/**
	 * Returns null when defaultValue is null or the type name matches none of the decoded names.
	 * The first ten characters of the class name are stripped, so Boolean.class
	 * ("java.lang.Boolean") becomes "Boolean" before it is compared to pick getBoolean, getFloat,
	 * getInt, getLong or getString. A default of another wrapper type falls back to false, 0 or
	 * null. getSavedTimestamp passes the Integer 0 with Long.class, so a Long read there uses the
	 * literal 0.
	 */
	public static Object getPreference(Context context, String preferenceFileName, String key, Class<?> clazz, Object defaultValue) {
		Object value = null;
		if (defaultValue != null) {
			SharedPreferences preferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
			String typeName = clazz.getName().substring(10);
			if (typeName.equals(StringDecoder.decode(""))) {
				value = preferences.getBoolean(key, (defaultValue instanceof Boolean) ? (Boolean) defaultValue : false);
			} else if (typeName.equals(StringDecoder.decode(""))) {
				value = preferences.getFloat(key, (defaultValue instanceof Float) ? (Float) defaultValue : 0);
			} else if (typeName.equals(StringDecoder.decode(""))) {
				value = preferences.getInt(key, (defaultValue instanceof Integer) ? (Integer) defaultValue : 0);
			} else if (typeName.equals(StringDecoder.decode(""))) {
				value = preferences.getLong(key, (defaultValue instanceof Long) ? (Long) defaultValue : 0);
			} else if (typeName.equals(StringDecoder.decode(""))) {
				value = preferences.getString(key, (defaultValue instanceof String) ? (String) defaultValue : null);
			}
		}
		return value;
	}

	/**
	 * Concatenates JunkUtils.getIdentifierPrefix() with the constant from getDefaultString.
	 */
	public static String getIdentifier() {
		return JunkUtils.getIdentifierPrefix() + getDefaultString();
	}

	/** Map 转为字符串 */
	public static String mapToString(Map map) {
		// Writes each entry as key, decoded separator, then value, with empty text for a null
		// value. A decoded entry separator goes between entries but not after the last one. Keys
		// and values must not contain the separators, or parseMap splits them differently. Output
		// order follows the map's iterator, so for a HashMap the order is unspecified.
		StringBuffer sb = new StringBuffer();
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry en = (Map.Entry) it.next();
			sb.append(en.getKey().toString())
					.append(StringDecoder.decode(""))
					.append((en.getValue() == null ? "" : en.getValue().toString()))
					.append(it.hasNext() ? StringDecoder.decode("") : "");
		}
		return sb.toString();
	}

	/** 存储 */
	public static void saveJunkCleanTime(Context context, long time) {
		// Stores the time as a long through putPreference under a decoded key in
		// StringConstants.PREFS_NAME.
		putPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), time);
	}

	/**
	 * Returns null when no map string is stored or the key is absent. Otherwise it returns the
	 * parsed value, which is itself null if the entry had no value. Each call reparses the whole
	 * stored string.
	 */
	public static String getStoredValue(Context ctx, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		sp.edit();
		String str_map = sp.getString(StringDecoder.decode(""), null);
		if (str_map != null) {
			Map m = parseMap(str_map);
			if (m.containsKey(key)) {
				return (String) m.get(key);
			}
		}
		return null;
	}

	/**
	 * Adds the pair only when a map string already exists and the key is not in it. An existing
	 * key keeps its old value, and nothing is written while no map string is stored. commit writes
	 * synchronously on the calling thread.
	 */
	public static void putMapEntry(Context ctx, String key, String value) {
		SharedPreferences sp = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		String str_map = sp.getString(StringDecoder.decode(""), null);
		if (str_map != null) {
			Map m = parseMap(str_map);
			if (!m.containsKey(key)) {
				m.put(key, value);
				edit.putString(StringDecoder.decode(""), mapToString(m));
				edit.commit();
			}
		}
	}

	/**
	 * Values other than Boolean, Float, Integer, Long or String, including null, match no branch,
	 * so commit runs with no change. commit blocks until the write finishes.
	 */
	public static void putPreference(Context context, String preferenceFileName, String key, Object value) {
		SharedPreferences preferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		Editor edit = preferences.edit();
		if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			edit.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else if (value instanceof String) {
			edit.putString(key, (String) value);
		}
		edit.commit();
	}

	/**
	 * Returns false when there is no active network, otherwise that network's isAvailable result.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null)
			return networkInfo.isAvailable();
		return false;
	}

	/**
	 * Checks the permission for the app's own package through PaApplication.appContext, which must
	 * be set first.
	 */
	public static boolean hasPermission(String permission) {
		return PaApplication.appContext.getPackageManager()
				.checkPermission(permission, PaApplication.appContext.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Returns empty text when the package lookup throws NameNotFoundException.
	 */
	public static String getAppVersionName() {
		PackageManager manager = PaApplication.appContext.getPackageManager();
		String versionName = null;
		try {
			PackageInfo info = manager.getPackageInfo(PaApplication.appContext.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	/**
	 * Scans the running processes for the one whose pid equals this process's pid, and returns
	 * null when none matches.
	 */
	public static String getCurrentProcessName(Context context) {
		String processName = null;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			try {
				if (appProcess.pid == android.os.Process.myPid()) {
					processName = appProcess.processName;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return processName;
	}

	/**
	 * Returns the removed value. It returns null, and writes nothing, when no map string exists or
	 * the key is absent. After a removal the remaining entries are rewritten with mapToString and
	 * committed.
	 */
	public static String removeStoredValue(Context ctx, String key) {
		String value = null;
		SharedPreferences sp = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		String str_map = sp.getString(StringDecoder.decode(""), null);
		if (str_map != null) {
			Map m = parseMap(str_map);
			if (m.containsKey(key)) {
				value = (String) m.get(key);
				m.remove(key);
				edit.putString(StringDecoder.decode(""), mapToString(m));
				edit.commit();

			}
		}
		return value;
	}

	/**
	 * Builds a broadcast whose extras carry the app name, a boolean false, the icon bitmap and a
	 * launch intent, then sends it. In this class only createShortcutOnce calls it.
	 */
	private static void createShortcut(Context context) {
		Intent shortcutIntent = new Intent();
		shortcutIntent.setAction(StringDecoder.decode(""));

		shortcutIntent.putExtra("", context.getString(R.string.app_name));
		shortcutIntent.putExtra(StringDecoder.decode(""), false);
		Parcelable icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.quickicon);
		shortcutIntent.putExtra("", icon);
		Intent intent = new Intent();
		intent.setAction(PaApplication.getInstance().getPackageName() + StringDecoder.decode(""));
		intent.setAction(StringDecoder.decode(""));
		intent.addCategory(StringDecoder.decode(""));
		shortcutIntent.putExtra("", intent);
		context.sendBroadcast(shortcutIntent);
	}

	/**
	 * Stores the time as a long under a decoded key in StringConstants.PREFS_NAME, as
	 * saveJunkCleanTime does.
	 */
	public static void saveBoostTime(Context context, long time) {
		putPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), time);
	}

	/**
	 * Tests the FLAG_SYSTEM bit of the app's flags. A package that is not installed logs the
	 * exception and yields false.
	 */
	public static boolean isSystemApp(String packageName) {
		PackageManager packageManager = PaApplication.appContext.getPackageManager();
		try {
			if ((packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				return true;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Compares the inter_nation_nal string resource with decoded values in order. The first match
	 * picks the URI, and any other value gets the final default.
	 */
	public static Uri getLocaleUri(Context context) {
		Uri localeUri;
		String country = context.getString(R.string.inter_nation_nal);
		if (StringDecoder.decode("").equals(country)) {
			localeUri = Uri.parse("");
		} else if (StringDecoder.decode("").equals(country)) {
			localeUri = Uri.parse("");
		} else if (StringDecoder.decode("").equals(country)) {
			localeUri = Uri.parse("");
		} else if (StringDecoder.decode("").equals(country)) {
			localeUri = Uri.parse("");
		}else {
			localeUri = Uri.parse("");
		}
		return localeUri;
	}

	/**
	 * Returns null for a null package name instead of a URI. Otherwise the package name is
	 * appended to a decoded prefix.
	 */
	public static Uri buildUri(String packageName) {
		if (packageName == null) {
			return null;
		} else {
			return Uri.parse(StringDecoder.decode("") + packageName);
		}
	}

	/**
	 * Turns the integer versionCode into text, so 42 becomes "42"; a failed lookup gives empty
	 * text.
	 */
	public static String getVersionCode() {
		PackageManager manager = PaApplication.appContext.getPackageManager();
		String versionCode = null;
		try {
			PackageInfo info = manager.getPackageInfo(PaApplication.appContext.getPackageName(), 0);
			versionCode = info.versionCode + "";
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			versionCode = "";
		}
		return versionCode;
	}

	/**
	 * Stores the text under a decoded key in StringConstants.PREFS_NAME.
	 */
	public static void saveString(Context context, String values) {
		putPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), values);
	}

	/**
	 * Reads the package name back through PackageInfo, with empty text on NameNotFoundException.
	 */
	public static String getAppPackageName() {
		PackageManager manager = PaApplication.appContext.getPackageManager();
		String packageName = null;
		try {
			PackageInfo info = manager.getPackageInfo(PaApplication.appContext.getPackageName(), 0);
			packageName = info.packageName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			packageName = "";
		}
		return packageName;
	}

	/** 从字符串中解析出Map */
	public static Map parseMap(String str_map) {
		// Splits the text on decoded entry delimiters, then splits each entry on decoded key-value
		// delimiters. The first token is the key and the second, if any, is the value; further
		// tokens are ignored. StringTokenizer drops empty tokens, so an entry with nothing after
		// the key gets a null value. A later duplicate key replaces an earlier one.
		Map m = new HashMap();
		StringTokenizer st = new StringTokenizer(str_map, StringDecoder.decode(""));
		while (st.hasMoreTokens()) {
			String entry = st.nextToken();
			StringTokenizer item = new StringTokenizer(entry, StringDecoder.decode(""));
			String key = item.nextToken();
			String value = null;
			if (item.hasMoreTokens()) {
				value = item.nextToken();
			}
			m.put(key, value);
		}
		return m;
	}

	/**
	 * Sends a broadcast with the app name and a launch intent, then stores false under a decoded
	 * flag key in StringConstants.PREFS_NAME.
	 */
	public static void showShortcutBroadcast(Context context) {
		Intent shortcutIntent = new Intent(StringDecoder.decode(""));
		shortcutIntent.putExtra("", context.getString(R.string.app_name));
		Intent intent = new Intent();
		intent.setAction(PaApplication.getInstance().getPackageName() + StringDecoder.decode(""));
		intent.setAction(StringDecoder.decode(""));
		intent.addCategory(StringDecoder.decode(""));
		shortcutIntent.putExtra("", intent);
		context.sendBroadcast(shortcutIntent);

		putPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), false);
	}

	/**
	 * Looks up the app's metadata bundle with GET_META_DATA and reads a string under a decoded
	 * key. A failed package lookup gives empty text.
	 */
	public static String getMetaDataString() {
		String value;
		PackageManager packageManager = PaApplication.appContext.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(getAppPackageName(), PackageManager.GET_META_DATA);
			value = applicationInfo.metaData.getString(StringDecoder.decode(""));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			value = "";
		}
		return value;
	}

	/**
	 * 只执行一次
	 */
	public static void createShortcutOnce(Context context) {
		// Reads a boolean flag that defaults to false. Only when it is false does it send the
		// shortcut broadcast and then store true under a decoded key in the same file. true is
		// written after the broadcast, so a throw while sending skips that write.
		boolean createShortcut = (Boolean) getPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), Boolean.class, false);
		if (!createShortcut) {
			createShortcut(context);
			putPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), true);
		}
	}

	/**
	 * Returns a decoded constant, which getIdentifier also uses as its suffix.
	 */
	public static String getDefaultString() {
		return StringDecoder.decode("");
	}

	/**
	 * Returns {width, height} of the default display in pixels, and the values follow the current
	 * orientation.
	 */
	public static int[] getScreenSize(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		return new int[] { screenWidth, screenHeight };
	}
	
	/**
	 * Formats the current time with a decoded pattern in the default locale, and returns null if
	 * formatting throws.
	 */
	public static String getCurrentDate() {
		String timeStr = null;
		try {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
			timeStr = simpleDateFormat.format(date);

		} catch (Exception e) {
			
		}
		return timeStr;
	}

	/** cache package.label mapping information */
	public static void cacheInstalledApps(final Context ctx) {
		// Runs on a new thread so that loading every installed package's label does not block the
		// caller. The map is built only while no map string is stored, so apps installed later are
		// not added here. It maps each package name to its loaded label and commits on the worker
		// thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SharedPreferences p = ctx.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
				Editor edit = p.edit();
				String str_map = p.getString(StringDecoder.decode(""), null);
				if (str_map == null) { /** no infomation cached */
					Map m = new HashMap();
					List<PackageInfo> packages = ctx.getPackageManager().getInstalledPackages(0);
					for (int i = 0; i < packages.size(); i++) {
						PackageInfo packageInfo = packages.get(i);
						m.put(packageInfo.packageName, // package name
								packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString());// label
					}
					edit.putString(StringDecoder.decode(""), mapToString(m));
					edit.commit();
				}
			}
		}).start();

	}

	/**
	 * Divides milliseconds by 1000 and parses the text back as an int. A seconds value above
	 * 2147483647 makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getTimeInSeconds() {
		Date date = new Date();
		return Integer.valueOf(String.valueOf(date.getTime() / 1000));
	}

	/**
	 * The stored long, or 0 when absent, is unboxed from the Object returned by getPreference.
	 */
	public static long getSavedTimestamp(Context context) {
		return (Long) getPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
	}

	/**
	 * Reads a String with empty text as the default, so a missing key gives "" rather than null.
	 */
	public static String getSavedString(Context context) {
		return (String) getPreference(context, StringConstants.PREFS_NAME, StringDecoder.decode(""), String.class, "");
	}

	/** The package name stands in a rule path where the path starts with this token. */
	private static final String PACKAGE_TOKEN = StringDecoder.decode("");

	/**
	 * Replaces only a leading token. With token T, the pattern T + "/cache" becomes packageName +
	 * "/cache". A pattern without that prefix, or null, is returned unchanged.
	 */
	public static String replaceTokenPrefix(String pattern, String packageName) {
		if (pattern != null && pattern.startsWith(PACKAGE_TOKEN)) {
			return packageName + pattern.substring(PACKAGE_TOKEN.length());
		}
		return pattern;
	}

	/** The label of an installed app, or null. */
	public static String getAppLabel(Context context, String packageName) {
		// Returns null instead of throwing when the package is not installed.
		PackageManager manager = context.getPackageManager();
		try {
			return manager.getApplicationInfo(packageName, 0).loadLabel(manager).toString();
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/** The text without control characters and surrounding blanks. */
	public static String sanitizeText(String text) {
		// \p{Cntrl} matches the ASCII control characters 0x00–0x1F and 0x7F, so "\tApp\n " becomes
		// "App". A null text throws NullPointerException.
		return text.replaceAll("\\p{Cntrl}", "").trim();
	}

	/** The label of the app in an APK file, or the file's name. */
	public static String getApkLabel(Context context, String apkPath) {
		// Falls back to the file name when the archive cannot be parsed, so "/sdcard/a.apk" gives
		// "a.apk".
		PackageManager manager = context.getPackageManager();
		PackageInfo info = manager.getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.applicationInfo == null) {
			return new java.io.File(apkPath).getName();
		}
		// getPackageArchiveInfo leaves the source paths unset, and loadLabel needs them to read
		// the label from the APK's own resources.
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		return info.applicationInfo.loadLabel(manager).toString();
	}
}
