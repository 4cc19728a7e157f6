/*
 * Holds five integers that round-trip through one string: the string constructor splits on a
 * decoded separator and serialize joins the fields with it. Defaults stay whenever the input is
 * empty or splits into any count other than five.
 */
package com.torteren.acce.ads.itdfl.bean;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.commfg.util.FormatUtils;

/**
 * Five numeric fields stored as one separated string.
 */
public class TimeWindow {
	public int mode = 0;
	public int startMinute = 0;
	public int endHour = 24;
	public int startDay = 1;
	public int endDay = 1;

	public TimeWindow() {

	}

	public TimeWindow(final String data) {
		if (!FormatUtils.isEmptyText(data)) {

			String[] items = data.split(StringDecoder.decode(""));

			if (items != null && items.length == 5) {
				// Parsing stops at the first part that is not a number; fields parsed before it
				// keep their new values and the rest keep defaults.
				try {
					mode = Integer.valueOf(items[0]);
					startMinute = Integer.valueOf(items[1]);
					endHour = Integer.valueOf(items[2]);
					startDay = Integer.valueOf(items[3]);
					endDay = Integer.valueOf(items[4]);

				} catch (Exception e) {

				}

			}
		}
	}

	public String serialize() {
		return mode + StringDecoder.decode("") + startMinute
				+ StringDecoder.decode("") + endHour
				+ StringDecoder.decode("") + startDay
				+ StringDecoder.decode("") + endDay;
	}
	
	

	public void reset() {

		mode = 0;
		startMinute = 0;
		endHour = 24;
		startDay = 1;
		endDay = 1;

	}
}
