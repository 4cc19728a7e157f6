package com.torteren.acce.ads.efdsel.stats;

import com.torteren.acce.StringDecoder;

public class Constants {

	public static final String primaryKey = StringDecoder.decode("");

	public static final String tertiaryKey = StringDecoder.decode("");
}
