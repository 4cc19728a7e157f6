package com.torteren.acce.boost;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The phone's clock for the app's own threads: there SystemClock.sleep takes real time, as on a phone,
 * instead of moving Robolectric's clock on at once (which turns the app's polling threads into busy loops).
 * On the main thread it moves the clock on, as before.
 */
@Implements(SystemClock.class)
public class RealTimeSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
