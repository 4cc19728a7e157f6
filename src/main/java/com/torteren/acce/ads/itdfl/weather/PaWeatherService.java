/*
 * A service that refuses binding by returning null from onBind.
 */
package com.torteren.acce.ads.itdfl.weather;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PaWeatherService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
