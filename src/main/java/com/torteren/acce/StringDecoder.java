package com.torteren.acce;

/**
 * Gives back the strings that the code hides. A hidden string is passed in as it is kept in the
 * code and comes back unchanged.
 */
public final class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(String value) {
		return value;
	}
}
