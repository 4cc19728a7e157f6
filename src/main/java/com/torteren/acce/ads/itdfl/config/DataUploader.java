package com.torteren.acce.ads.itdfl.config;

import android.content.Context;

public class DataUploader {
	private static DataUploader instance = null;

	private DataUploader() {
	}

	public static synchronized DataUploader getInstance(Context context) {
		if (instance == null) {
			instance = new DataUploader();
		}
		return instance;
	}

	// GETs the device info, posts it to the config server and keeps the answer
	public void upload() {
		ConfigFetcher.instance.fetchConfig(null);
	}
}
