/*
 * Asks KeyguardManager whether the device is locked, and treats a missing manager as unlocked.
 */
package com.torteren.acce.boost.lock;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardHelper {

	// true while the system keyguard is showing
	public static boolean isKeyguardLocked(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager != null && keyguardManager.isKeyguardLocked();
	}
}
