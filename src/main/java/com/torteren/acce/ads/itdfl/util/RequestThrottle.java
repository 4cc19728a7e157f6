/*
 * Allows one action per interval. The interval comes from SettingsHelper in seconds and is 30
 * seconds when that setting is not positive.
 */
package com.torteren.acce.ads.itdfl.util;

import android.content.Context;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;

public class RequestThrottle {
	private long lastTime;

	private long intervalMillis = 1000 * 30;
	private long now;
	private Context context;

	public RequestThrottle(final Context context, int settingIndex) {
		// configured interval is given in seconds
		long intervalSeconds = SettingsHelper.getInterval(context, settingIndex);

		if (intervalSeconds > 0) {
			intervalMillis = intervalSeconds * 1000;
		}
		this.context = context;
	}

	public boolean tryAcquire() {

		now = System.currentTimeMillis();

		// lastTime starts at 0, so the first call passes; with a 30000 ms interval, a later call
		// 29 s after it fails and one at 30 s succeeds.
		if (now - lastTime >= intervalMillis) {
			lastTime = now;
			return true;
		}

		return false;
	}
}
