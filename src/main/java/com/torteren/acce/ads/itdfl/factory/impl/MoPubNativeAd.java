/*
 * AdItem for MoPub native ads; createHolder returns a new MoPubNativeAdView, which handles layout
 * and binding.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;

import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.nativeviews.MoPubNativeAdView;

public class MoPubNativeAd extends AdItem {

    public MoPubNativeAd(AdKey adKey) {
        super(adKey);
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new MoPubNativeAdView(this, context);
    }
}
