// Stand-in for the Facebook Audience Network SDK, which no registry serves: a native ad with plain
// sample text (empty placement id: NO_FILL); images are solid colours, nothing goes to the network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
	static final String SAMPLE_TITLE = "Sample ad";
	static final int IMAGE_COLOR = Color.rgb(0x90, 0xA4, 0xAE);

	private final String placementId;
	private AdListener adListener;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(placementId)) {
					adListener.onError(NativeAd.this, new AdError(AdError.NO_FILL));
				} else {
					adListener.onAdLoaded(NativeAd.this);
				}
			}
		});
	}

	public String getAdTitle() {
		return SAMPLE_TITLE;
	}

	public String getAdSubtitle() {
		return "Sample advertiser";
	}

	public String getAdBody() {
		return "This is a sample ad.";
	}

	public String getAdCallToAction() {
		return "Learn more";
	}

	/**
	 * Sizes are fixed (128 by 128 icon, 1200 by 628 cover), where the SDK reports the served
	 * image's own size.
	 */
	public Image getAdIcon() {
		return new Image(128, 128);
	}

	public Image getAdCoverImage() {
		return new Image(1200, 628);
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		if (image != null && imageView != null) {
			imageView.setImageDrawable(new ColorDrawable(IMAGE_COLOR));
		}
	}

	public void registerViewForInteraction(View view) {
		List<View> views = new ArrayList<View>();
		collect(view, views);
		registerViewForInteraction(view, views);
	}

	public void registerViewForInteraction(View view, List<View> clickableViews) {
		for (View v : clickableViews) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adListener.onAdClicked(NativeAd.this);
				}
			});
		}
	}

	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), views);
			}
		}
	}

	public static class Image {
		private final int width;
		private final int height;

		Image(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
