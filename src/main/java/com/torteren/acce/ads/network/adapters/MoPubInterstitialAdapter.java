/*
 * Loads a MoPub interstitial for one AdKey into a MoPubInterstitialAd wrapper. Load success and
 * failure go to the AdRequestListener passed to doLoad. After loading, shown, clicked and
 * dismissed events go to AdManager with the same wrapper.
 */
package com.torteren.acce.ads.network.adapters;

import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.factory.impl.MoPubInterstitialAd;

public class MoPubInterstitialAdapter extends AdLoadRequest {

	public MoPubInterstitialAdapter(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdRequestListener listener) {
		final MoPubInterstitialAd moPubAd = new MoPubInterstitialAd(key);
		final MoPubInterstitial mopubInterstitial = new MoPubInterstitial(context, key.getUnitId());
		mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

            @Override
            public void onInterstitialClicked(MoPubInterstitial mopubInterstitial) {
                AdManager.onAdClicked(moPubAd);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial mopubInterstitial) {
                AdManager.onAdDismissed(moPubAd);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial mopubInterstitial, MoPubErrorCode errorCode) {
                // The enum constant's name is passed as the error text, so the listener gets a
                // readable code rather than a number.
                listener.onLoadError(MoPubInterstitialAdapter.this, moPubAd, errorCode.name());
            }

            @Override
            public void onInterstitialLoaded(MoPubInterstitial mopubInterstitial) {
                // The MoPubInterstitial is stored before onLoadSuccess so later display code finds
                // it in the wrapper.
                moPubAd.setData(mopubInterstitial);
                listener.onLoadSuccess(MoPubInterstitialAdapter.this, moPubAd);
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial mopubInterstitial) {
                AdManager.onAdShown(moPubAd);
            }
        });
		// The listener is attached before load(), so it is in place for every callback of this
		// request.
		mopubInterstitial.load();
	}

}
