// Stand-in for the Facebook Audience Network SDK, which no registry serves: shows a native ad's
// cover image as a solid colour (no download).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNativeAd(NativeAd nativeAd) {
		setBackgroundColor(NativeAd.IMAGE_COLOR);
	}
}
