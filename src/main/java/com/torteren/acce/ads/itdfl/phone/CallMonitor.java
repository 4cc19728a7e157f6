/*
 * Keeps one PhoneStateListener per process on the application context's TelephonyManager; register
 * starts call-state updates to this listener and unregister stops all updates by passing
 * LISTEN_NONE.
 */
package com.torteren.acce.ads.itdfl.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallMonitor extends PhoneStateListener {

	private static CallMonitor instance = null;
	private TelephonyManager telephonyManager;

	private CallMonitor(Context context) {
		// The application context is used so the shared instance does not hold on to an Activity.
		this.telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static synchronized CallMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new CallMonitor(context);
		}
		return instance;
	}

	public void register() {
		telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void unregister() {
		telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
	}
}
