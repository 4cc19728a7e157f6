/*
 * Represents a MoPub interstitial as an AdItem whose holder builds no view and shows the bound ad.
 * Here createHolder is protected rather than public, and there is no isExpired override.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubInterstitial;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;

public class MoPubInterstitialAd extends AdItem {

    public MoPubInterstitialAd(AdKey adKey) {
        super(adKey);
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {
            @Override
            public View createView(ViewGroup root) {
                return null;
            }

            @Override
            public View bindView(Object adItem) {
                // The bound object must be a MoPubInterstitial, or the cast throws
                // ClassCastException; show() displays it and null is returned because nothing is
                // added to the layout.
                MoPubInterstitial ad = (MoPubInterstitial) adItem;
                ad.show();
                return null;
            }
        };
    }
}
