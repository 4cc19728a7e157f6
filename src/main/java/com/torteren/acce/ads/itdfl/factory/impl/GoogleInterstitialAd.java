/*
 * Represents a Google interstitial as an AdItem whose holder builds no view and calls show() on
 * the bound ad. This class does not override isExpired, so expiry follows whatever AdItem defines.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;

public class GoogleInterstitialAd extends AdItem {

    public GoogleInterstitialAd(AdKey adKey) {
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
                // The bound object must be Google's InterstitialAd, or the cast throws
                // ClassCastException; null is returned since no view is produced.
                InterstitialAd ad = (InterstitialAd) adItem;
                ad.show();
                return null;
            }
        };
    }

}
