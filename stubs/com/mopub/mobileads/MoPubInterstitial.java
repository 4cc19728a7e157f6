// Stand-in for the MoPub SDK, which no registry serves: an interstitial that loads (empty ad unit
// id: MISSING_AD_UNIT_ID) and on show() reports shown, then dismissed. Takes a Context, as the
// project passes one. Nothing goes to the network.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubInterstitial {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	public MoPubInterstitial(Context context, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(adUnitId)) {
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
				} else {
					ready = true;
					listener.onInterstitialLoaded(MoPubInterstitial.this);
				}
			}
		});
	}

	public boolean show() {
		if (!ready) {
			return false;
		}
		ready = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialShown(MoPubInterstitial.this);
			}
		});
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
		return true;
	}
}
