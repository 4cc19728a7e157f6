/*
 * Reads device facts: memory from ActivityManager and from a file, network and permission state, a
 * country code and a persistent random ID. getMemoryUsagePercent combines getAvailableMemory and
 * getTotalMemory. getDeviceId hashes a random UUID with hexDigest once and keeps the result in
 * preferences. The permission checks go through AppUtils.hasPermission, which needs
 * PaApplication.appContext.
 */
package com.torteren.acce.boost.commfg.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.main.PaApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * 硬件信息获取
 */
public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	/**
	 * Below 10 the result is 100 - percent, so 5 gives 95. From 10 up, 10 is added back, so 10
	 * gives 100 and 40 gives 70, which means 9 gives 91 but 10 gives 100.
	 */
	public static int invertPercent(int percent) {
		if (percent < 10) {
			return 100 - percent;
		} else {
			return 100 - percent + 10;
		}
	}

	/**
	 * Returns availMem from ActivityManager.MemoryInfo, in bytes.
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info.availMem;
	}

	/**
	 * Hex-encodes each digest byte. Masking with 0xff keeps negative bytes positive, and single
	 * digits are padded with 0, so byte 0x0A gives "0a". Returns null if the algorithm is
	 * unavailable; getBytes uses the platform charset.
	 */
	public static String hexDigest(String data) {
		String result = null;
		try {
			byte[] input = MessageDigest.getInstance("").digest(data.getBytes());
			StringBuffer hexString = new StringBuffer();
			for (byte b : input) {
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					hexString.append(0);
				}
				hexString.append(temp);
			}
			result = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false without the permission. Otherwise it returns true when any active network
	 * exists, without checking whether it is connected.
	 */
	public static boolean isNetworkConnected() {
		if (!AppUtils.hasPermission(StringDecoder.decode(""))) {
			return false;
		}
		try {
			ConnectivityManager manager = (ConnectivityManager) PaApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null && manager.getActiveNetworkInfo() != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Parses a piece of the file's first line as an int and multiplies it by 1024, so 2048 becomes
	 * 2097152. Any failure leaves 0.
	 */
	public static long getTotalMemory(Context context) {

		String filePath = StringDecoder.decode("");
		long totalMemorySize = 0;
		BufferedReader reader = null;
		try {
			FileReader fr = new FileReader(filePath);
			reader = new BufferedReader(fr, 8192);
			totalMemorySize = Integer.valueOf(reader.readLine().split("")[1]);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return totalMemorySize * 1024;
	}

	/**
	 * 获取国家代码
	 */
	public static String getCountryCode() {
		// Tries three sources in turn: the SIM country when the permission is granted, then the
		// default locale's country, then a decoded default. A code that was found is upper-cased,
		// so "us" becomes "US".
		String countryCode = StringDecoder.decode("");
		if (AppUtils.hasPermission(StringDecoder.decode(""))) {
			TelephonyManager tm = (TelephonyManager) PaApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = tm.getSimCountryIso();
		}
		if (FormatUtils.isEmptyText(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}
		if (FormatUtils.isEmptyText(countryCode)) {
			countryCode = StringDecoder.decode("");
		} else {
			countryCode = countryCode.toUpperCase();
		}
		return countryCode;
	}

	/**
	 * 获取内存使用百分比
	 */
	public static int getMemoryUsagePercent(Context context) {
		long availableSize = getAvailableMemory(context);
		long totalSize = getTotalMemory(context);

		// Gives the used share of total memory: a total of 4000 with 1000 available gives 75. A
		// total of 0, as when getTotalMemory fails, gives 0 instead of dividing by zero.
		return totalSize == 0 ? 0 : (int) ((totalSize - availableSize) * 100 / totalSize);
	}

	/**
	 * 获取设备的唯一ID
	 */
	public static String getDeviceId(Context context) {
		// The ID is generated once and kept in the "device_id" preferences, so later calls return
		// the same text. apply writes asynchronously, so two first calls on different threads can
		// each make a different ID.
		String prefName = "device_id";
		String key = "device_id";
		SharedPreferences sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		String id = sharedPreferences.getString(key, "");
		if (TextUtils.isEmpty(id)) {
			id = hexDigest(UUID.randomUUID().toString() + System.currentTimeMillis());
			sharedPreferences.edit().putString(key, id).apply();
		}
		return id;
	}

}
