// Stand-in for the Facebook Audience Network SDK, which no registry serves: an interstitial that
// loads plain content (empty placement id: NO_FILL) and on show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String placementId;
	private InterstitialAdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(placementId)) {
					adListener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL));
				} else {
					loaded = true;
					adListener.onAdLoaded(InterstitialAd.this);
				}
			}
		});
	}

	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				adListener.onInterstitialDisplayed(InterstitialAd.this);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				adListener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		return true;
	}
}
