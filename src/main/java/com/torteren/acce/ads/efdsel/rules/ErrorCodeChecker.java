package com.torteren.acce.ads.efdsel.rules;

public class ErrorCodeChecker {

	// the banner-like slots (28-32) show their ads without the big image
	public static boolean isSupportedCode(int slot) {
		return slot >= 28 && slot <= 32;
	}
}
