/*
 * Turns an AdKey into a network-specific AdLoadRequest in two steps. The format code chooses one
 * of four private creators, and each creator switches on the source code to pick an adapter.
 * Several source codes share one adapter; for example, 2, 8 and 12 all map to Facebook classes.
 * Any format outside 1 to 4, or any source a creator does not list, returns null, so callers must
 * check the result.
 */
package com.torteren.acce.ads.itdfl.factory;

import com.google.android.gms.ads.AdSize;
import com.torteren.acce.ads.network.adapters.AdMobBannerAdapter;
import com.torteren.acce.ads.network.adapters.AdMobInterstitialAdapter;
import com.torteren.acce.ads.network.adapters.AdMobNativeExpressAdapter;
import com.torteren.acce.ads.network.adapters.FacebookBannerAdapter;
import com.torteren.acce.ads.network.adapters.FacebookInterstitialAdapter;
import com.torteren.acce.ads.network.adapters.FacebookNativeAdapter;
import com.torteren.acce.ads.network.adapters.MoPubInterstitialAdapter;
import com.torteren.acce.ads.network.adapters.MoPubNativeAdapter;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;

public class AdFactory {

    // picks the creator by ad type, then the adapter by ad source; null if unsupported
    public static AdLoadRequest create(final AdKey adKey) {
        AdLoadRequest adProvider = null;
        switch (adKey.getFormat()) {
            case 1:
                // Format 1 goes through createNative, which builds Facebook or AdMob banner
                // adapters.
                adProvider = createNative(adKey);
                break;

            case 2:
                adProvider = createBanner(adKey);
                break;

            case 3:
                adProvider = createInlineAd(adKey);
                break;

            case 4:
                adProvider = createFullscreenAd(adKey);
                break;
        }
        return adProvider;
    }

    /**
     * Sources 2, 8 and 12 get Facebook native, 3 and 9 get AdMob native express, and 14 gets MoPub
     * native; sources 11 and 13 return null here.
     */
    private static AdLoadRequest createInlineAd(final AdKey adKey) {
        AdLoadRequest adProvider = null;
        switch (adKey.getSource()) {
            case 2:
            case 8:
            case 12:
                adProvider = new FacebookNativeAdapter(adKey);
                break;

            case 3:
            case 9:
                adProvider = new AdMobNativeExpressAdapter(adKey);
                break;

            case 14:
                adProvider = new MoPubNativeAdapter(adKey);
                break;
        }
        return adProvider;
    }

    /**
     * Same mapping as createInlineAd, except that source 11 is also accepted and goes to the AdMob
     * interstitial adapter.
     */
    private static AdLoadRequest createFullscreenAd(final AdKey adKey) {
        AdLoadRequest adProvider = null;
        switch (adKey.getSource()) {
            case 2:
            case 8:
            case 12:
                adProvider = new FacebookInterstitialAdapter(adKey);
                break;

            case 3:
            case 9:
            case 11:
                adProvider = new AdMobInterstitialAdapter(adKey);
                break;

            case 14:
                adProvider = new MoPubInterstitialAdapter(adKey);
                break;
        }
        return adProvider;
    }

    /**
     * Only sources 11 and 13 are handled, always with the fixed AdSize.BANNER. Every other source,
     * including 2 and 3, yields null.
     */
    private static AdLoadRequest createBanner(final AdKey adKey) {
        AdLoadRequest adProvider = null;
        switch (adKey.getSource()) {
            case 11:
            case 13:
                adProvider = new AdMobBannerAdapter(adKey, AdSize.BANNER);
                break;
        }
        return adProvider;
    }

    /**
     * Sources 2, 8 and 12 get the Facebook banner adapter, and 3, 9, 11 and 13 get the AdMob
     * banner adapter built without an explicit size. Source 14 yields null.
     */
    private static AdLoadRequest createNative(final AdKey adKey) {
        AdLoadRequest adProvider = null;
        switch (adKey.getSource()) {
            case 2:
            case 8:
            case 12:
                adProvider = new FacebookBannerAdapter(adKey);
                break;

            case 3:
            case 9:
            case 11:
            case 13:
                adProvider = new AdMobBannerAdapter(adKey);
                break;
        }
        return adProvider;
    }
}
