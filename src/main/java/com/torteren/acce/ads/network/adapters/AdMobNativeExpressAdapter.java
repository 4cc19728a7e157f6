/*
 * Loads an AdMob native express ad sized to the current screen. doLoad reads the display width,
 * turns it into dp, derives a clamped width and height, and requests an ad of that size. Results
 * and user events flow as in the other AdMob adapters: to the AdRequestListener and to AdManager,
 * through a GoogleNativeExpressAd wrapper.
 */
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
		String unitId = key.getUnitId();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels  = outMetrics.widthPixels;
        int widthDp = DensityUtils.convertPixelsToDp(context,widthPixels);
        // The width leaves 20 dp of margin and is then clamped to 280..1200 dp; a 360 dp screen
        // gives 340 dp.
        int adWidthDp = widthDp - 20;
		if (adWidthDp < 280) {
			adWidthDp = 280;
		} else if (adWidthDp > 1200) {
            adWidthDp = 1200;
		}
		// height derived from the width at a 159:320 ratio, minus 20 dp
		int adHeightDp = adWidthDp * 159 / 320 - 20;

		// The height floor often wins. A width of 340 gives 340*159/320 = 168, minus 20 is 148,
		// which is raised to 250. A width of 780 gives 387 - 20 = 367, which is kept. Multiplying
		// before dividing keeps integer division from dropping precision early.
		if (adHeightDp < 250) {
			adHeightDp = 250;
		} else if (adHeightDp > 1200) {
            adHeightDp = 1200;
		}
		AdSize adSize = new AdSize(adWidthDp, adHeightDp);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.setAdUnitId(unitId);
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
				// The sized view is attached to the wrapper before success is reported.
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
