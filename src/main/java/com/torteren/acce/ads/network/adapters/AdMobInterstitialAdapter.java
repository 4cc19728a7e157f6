/*
 * Loads an AdMob interstitial for one AdKey and reports it through a GoogleInterstitialAd wrapper.
 * The load outcome goes to the AdRequestListener given to doLoad. Once the ad is shown, opening,
 * closing and leaving the app are forwarded to AdManager as shown, dismissed and clicked.
 */
package com.torteren.acce.ads.network.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.factory.impl.GoogleInterstitialAd;

public class AdMobInterstitialAdapter extends AdLoadRequest {

	public AdMobInterstitialAdapter(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdRequestListener listener) {
	    final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(key.getUnitId());
		// Created before the load so the success and failure callbacks pass the same wrapper
		// instance.
		final GoogleInterstitialAd googleAd = new GoogleInterstitialAd(key);
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() { // 关闭
			    super.onAdClosed();
			    AdManager.onAdDismissed(googleAd);
			}

			@Override
			public void onAdLeftApplication() {  // 离开应用程序
			    super.onAdLeftApplication();
			    AdManager.onAdClicked(googleAd);
			}

			@Override
			public void onAdLoaded() {   // 加载完成
			    super.onAdLoaded();
			    // The loaded InterstitialAd is stored in the wrapper before onLoadSuccess, so
			    // whoever displays it later can reach the SDK object.
			    googleAd.setData(interstitialAd);
			    listener.onLoadSuccess(AdMobInterstitialAdapter.this, googleAd);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) { // 加载失败
			    super.onAdFailedToLoad(errorCode);
			    // The integer error code is passed on as text; for example, 3 becomes "3".
			    listener.onLoadError(AdMobInterstitialAdapter.this, googleAd, "" + errorCode);
			}

			@Override
			public void onAdOpened() {  // 打开
			    super.onAdOpened();
			    AdManager.onAdShown(googleAd);
			}

		});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

}
