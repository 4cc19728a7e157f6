// Stand-in for the Facebook SDK app events, which no registry serves: only logs.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static void activateApp(Application application) {
		Log.d("AppEventsLogger", "activateApp");
	}
}
