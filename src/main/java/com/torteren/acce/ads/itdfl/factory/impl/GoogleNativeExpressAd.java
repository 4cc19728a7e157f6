/*
 * AdItem for AdMob native express ads; all view creation and binding is delegated to an
 * AdMobNativeExpressAdView built fresh for each createHolder call.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;

import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.nativeviews.AdMobNativeExpressAdView;

public class GoogleNativeExpressAd extends AdItem {

    public GoogleNativeExpressAd(AdKey adKey) {
        super(adKey);
    }

    @Override
    public AdHolder createHolder(Context context) {
        return new AdMobNativeExpressAdView(this, context);
    }
}
