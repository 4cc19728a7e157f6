/*
 * Loads an AdMob banner for one AdKey: doLoad builds an AdView with the key's unit id and the
 * chosen size, wraps it in a GoogleBannerAd, and starts the request. The load result goes back
 * through the AdRequestListener passed to doLoad. Close and leave-application events go to the
 * static AdManager hooks with the same wrapper.
 */
package com.torteren.acce.ads.network.adapters;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.factory.impl.GoogleBannerAd;

public class AdMobBannerAdapter extends AdLoadRequest {

	/**
	 * Size applied to the AdView in doLoad; the one-argument constructor sets MEDIUM_RECTANGLE,
	 * and the two-argument one takes the caller's size as given.
	 */
	private AdSize adSize = null;

	public AdMobBannerAdapter(AdKey key) {
		super(key);
		adSize = AdSize.MEDIUM_RECTANGLE;
	}

	public AdMobBannerAdapter(AdKey key, AdSize size) {
		super(key);
        this.adSize = size;
	}

	@Override
	public void doLoad(final Context context, final AdRequestListener listener) {
		final AdView adView = new AdView(context);
		adView.setAdUnitId(key.getUnitId());
		adView.setAdSize(adSize);
		// The wrapper is created before the load so the failure callback can hand it to the
		// listener even though no view was ever attached to it.
		final GoogleBannerAd googleAd = new GoogleBannerAd(key);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() { // 关闭
                super.onAdClosed();
                AdManager.onAdDismissed(googleAd);
            }

			@Override
			public void onAdFailedToLoad(int errorCode) {   // 加载失败
				super.onAdFailedToLoad(errorCode);
				listener.onLoadError(AdMobBannerAdapter.this, googleAd, "" + errorCode);
            }

			@Override
			public void onAdLeftApplication() {  // 离开应用程序
			    super.onAdLeftApplication();
			    AdManager.onAdClicked(googleAd);
			}

			@Override
            public void onAdLoaded() { // 加载完成
                super.onAdLoaded();
                // The view is attached before onLoadSuccess, so a wrapper reported as loaded
                // carries its AdView.
                googleAd.setData(adView);
                listener.onLoadSuccess(AdMobBannerAdapter.this, googleAd);
			}

			@Override
            public void onAdOpened() { // 打开
                super.onAdOpened();
			}

		});
		AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}

}
