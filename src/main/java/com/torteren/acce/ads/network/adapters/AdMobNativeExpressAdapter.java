package com.torteren.acce.ads.network.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.factory.impl.GoogleNativeExpressAd;
import com.torteren.acce.ads.itdfl.loader.DensityUtils;

public class AdMobNativeExpressAdapter extends AdLoadRequest {

	public AdMobNativeExpressAdapter(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdRequestListener listener) {
	    final NativeExpressAdView adView = new NativeExpressAdView(context);
		String unitStr = key.getUnitId();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = outMetrics.widthPixels;
        int densityDpi = DensityUtils.convertPixelsToDp(context,density);
        int widDp = densityDpi - 20;
		if (widDp < 280) {
			widDp = 280;
		} else if (widDp > 1200) {
            widDp = 1200;
		}
		// height derived from the width at a 159:320 ratio, minus 20 dp
		int heiDp = widDp * 159 / 320 - 20;

		if (heiDp < 250) {
			heiDp = 250;
		} else if (heiDp > 1200) {
            heiDp = 1200;
		}
		AdSize adSize = new AdSize(widDp, heiDp);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdUnitId(unitStr);
		adView.setAdSize(adSize);
		
		final GoogleNativeExpressAd expressAd = new GoogleNativeExpressAd(key);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				AdManager.onAdDismissed(expressAd);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				listener.onLoadError(AdMobNativeExpressAdapter.this, expressAd, "" + errorCode);
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				AdManager.onAdClicked(expressAd);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				expressAd.setData(adView);
				listener.onLoadSuccess(AdMobNativeExpressAdapter.this,expressAd);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}
		});

		adView.loadAd(adRequest);
	}

}
