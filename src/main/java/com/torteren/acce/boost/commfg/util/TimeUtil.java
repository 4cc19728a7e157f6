package com.torteren.acce.boost.commfg.util;

public class TimeUtil {

	/** Splits minutes into {hours, minutes}. */
	public static long[] splitHoursMinutes(long minutes) {
		return new long[] { minutes / 60, minutes % 60 };
	}
}
