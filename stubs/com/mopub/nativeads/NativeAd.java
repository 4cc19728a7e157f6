// Stand-in for the MoPub SDK, which no registry serves: a loaded native ad; its renderer builds and
// fills the view, and a click on a prepared view (or any view inside it) reports onClick.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
	private final MoPubAdRenderer renderer;
	private final BaseNativeAd baseNativeAd;
	private MoPubNativeEventListener eventListener;

	public interface MoPubNativeEventListener {
		void onImpression(View view);

		void onClick(View view);
	}

	NativeAd(MoPubAdRenderer renderer, BaseNativeAd baseNativeAd) {
		this.renderer = renderer;
		this.baseNativeAd = baseNativeAd;
	}

	public void setMoPubNativeEventListener(MoPubNativeEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public MoPubAdRenderer getMoPubAdRenderer() {
		return renderer;
	}

	public View createAdView(Context context, ViewGroup parent) {
		return renderer.createAdView(context, parent);
	}

	public void prepare(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eventListener != null) {
					eventListener.onClick(v);
				}
			}
		});
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				prepare(group.getChildAt(i));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void renderAdView(View view) {
		renderer.renderAdView(view, baseNativeAd);
	}
}
