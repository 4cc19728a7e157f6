/*
 * Represents a Facebook native ad that picks one of three holder views from its placement type.
 * The holder choice happens in createHolder, keyed on the inherited type field. The ad expires
 * once its cache age exceeds the seconds configured in SettingsHelper, and it never expires while
 * cachedTime is 0.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.nativeviews.FacebookInterstitialAdView;
import com.torteren.acce.ads.itdfl.nativeviews.FacebookNativeAdView;
import com.torteren.acce.ads.itdfl.nativeviews.FacebookNativeMainChargeAdView;
import com.torteren.acce.boost.main.PaApplication;

public class FbNativeAd extends AdItem {

    public FbNativeAd(AdKey adKey) {
        super(adKey);
    }

    // placement types that are shown with FacebookInterstitialAdView
    private boolean isInterstitialSlot() {
        // Nine placement codes count as interstitial-style slots; every other code falls through
        // to the checks in createHolder.
        return type == 10
                || type == 11
                || type == 14
                || type == 12
                || type == 24
                || type == 25
                || type == 26
                || type == 27
                || type == 47;
    }

    @Override
    public AdHolder createHolder(Context context) {
        // Type 1 is not among the interstitial codes, so it reaches the main-charge view, and
        // every remaining type gets the default FacebookNativeAdView.
        if (isInterstitialSlot()) {
            return new FacebookInterstitialAdView(this, context);
        } else if (type == 1) {
            return new FacebookNativeMainChargeAdView(this, context);
        } else {
            return new FacebookNativeAdView(this, context);
        }
    }

    @Override
    public boolean isExpired() {
        if (cachedTime == 0) {
            return false;
        }
        int cacheSeconds = SettingsHelper.getAdCacheSeconds(PaApplication.getAppContext());
        long dt = System.currentTimeMillis() - cachedTime;
        // The comparison is strict, so an age equal to cacheSeconds times 1000 ms still counts as
        // fresh.
        if (dt > cacheSeconds * 1000) {
            return true;
        }
        return false;
    }
}
