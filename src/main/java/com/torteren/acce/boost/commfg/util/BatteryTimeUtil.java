package com.torteren.acce.boost.commfg.util;

import android.content.Context;

/**
 * Minutes that one percent of battery takes, for the lock screen's time estimates.
 */
public class BatteryTimeUtil {

	private static final long MINUTES_PER_PERCENT_AC = 1;
	private static final long MINUTES_PER_PERCENT_USB = 3;
	private static final long MINUTES_PER_PERCENT_IN_USE = 6;

	/** Minutes to charge one percent, on AC (true) or USB and wireless (false). */
	public static long getChargeMinutesPerPercent(boolean isAc) {
		return isAc ? MINUTES_PER_PERCENT_AC : MINUTES_PER_PERCENT_USB;
	}

	/** Minutes that one percent lasts while the phone is in use. */
	public static long getUseMinutesPerPercent(Context context) {
		return MINUTES_PER_PERCENT_IN_USE;
	}
}
