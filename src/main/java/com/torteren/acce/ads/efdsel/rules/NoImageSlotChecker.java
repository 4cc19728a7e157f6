package com.torteren.acce.ads.efdsel.rules;

public class NoImageSlotChecker {

	// the banner-like slots (28-32) show their ads without the big image
	public static boolean isNoImageSlot(int slot) {
		return slot >= 28 && slot <= 32;
	}
}
