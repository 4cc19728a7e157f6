package com.torteren.acce.boost.commfg.util;

import android.os.Environment;

public class StoragePathUtil {

	/** The primary external storage path. */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
