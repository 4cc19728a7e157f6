// Stand-in for the MoPub SDK, which no registry serves: shows a solid colour in place of an ad
// image (no download); a missing ImageView is skipped.
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public final class NativeImageHelper {
	private NativeImageHelper() {
	}

	public static void loadImageView(String url, ImageView imageView) {
		if (imageView != null) {
			imageView.setImageDrawable(new ColorDrawable(Color.rgb(0x90, 0xA4, 0xAE)));
		}
	}
}
