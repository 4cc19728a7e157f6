/*
 * Holds a preferences name and an event id, each passed through StringDecoder.decode.
 */
package com.torteren.acce.ads.efdsel.stats;

import com.torteren.acce.StringDecoder;

public class Constants {

	public static final String locationPrefsName = StringDecoder.decode("");

	public static final String noFillEvent = StringDecoder.decode("");
}
