/*
 * Converts between dp and pixels with the display density, rounding to nearest by adding 0.5
 * before truncating, and reads a status bar height from a dimension looked up by name, giving 0
 * when the lookup fails.
 */
package com.torteren.acce.ads.itdfl.loader;

import android.content.Context;

import com.torteren.acce.StringDecoder;

public class DensityUtils {

	public static int dpToPx(Context context, int dp) {
		// E.g. density 2.75 and 10 dp: 27.5 + 0.5 = 28.0, so 28 px.
		return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
	}

	public static int convertPixelsToDp(Context context, float px) {
		return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(StringDecoder.decode(""),
				StringDecoder.decode(""), StringDecoder.decode(""));
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
