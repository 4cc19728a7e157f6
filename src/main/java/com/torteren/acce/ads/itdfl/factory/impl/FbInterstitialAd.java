/*
 * Represents a Facebook interstitial as an AdItem. Its holder builds no view and displays the ad
 * by calling show() when bound. The ad counts as expired once its cache age exceeds the seconds
 * configured in SettingsHelper.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.boost.main.PaApplication;

public class FbInterstitialAd extends AdItem {

    public FbInterstitialAd(AdKey adKey) {
        super(adKey);
    }

    @Override
    public AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {
            @Override
            public View createView(ViewGroup root) {
                return null;
            }

            @Override
            public View bindView(Object adItem) {
                // The bound object must be Facebook's InterstitialAd, or the cast throws
                // ClassCastException; null is returned because there is no view to insert.
                InterstitialAd ad = (InterstitialAd) adItem;
                ad.show();
                return null;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // A cachedTime of 0 marks an ad that was never cached, and such an ad is never treated as
        // expired.
        if (cachedTime == 0) {
            return false;
        }
        int cacheSeconds = SettingsHelper.getAdCacheSeconds(PaApplication.getAppContext());
        long dt = System.currentTimeMillis() - cachedTime;
        // Example: with 600 cache seconds, an ad cached 600001 ms ago is expired, and one cached
        // exactly 600000 ms ago is not.
        if (dt > cacheSeconds * 1000) {
            return true;
        }
        return false;
    }
}
