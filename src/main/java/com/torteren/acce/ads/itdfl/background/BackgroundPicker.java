/*
 * Returns one of three charge-screen background drawables, picked through a shared Random whose
 * nextInt(3) gives an index from 0 to 2.
 */
package com.torteren.acce.ads.itdfl.background;

import com.torteren.acce.boost.R;

import java.util.Random;

public class BackgroundPicker {

	private static final int[] BACKGROUNDS = {
			R.drawable.charge_bg_blue,
			R.drawable.charge_bg_green,
			R.drawable.charge_bg_purple
	};

	private static final Random random = new Random();

	public static int getRandomBackground() {
		return BACKGROUNDS[random.nextInt(BACKGROUNDS.length)];
	}
}
