/*
 * Wraps a Facebook banner AdView in an AdItem: the holder inflates ad_layout, and bindView moves
 * the banner into its ad_container and records the showing through AdManager.onAdShown. isExpired
 * compares the age of the cached ad with the configured ad cache seconds.
 */
package com.torteren.acce.ads.itdfl.factory.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.main.PaApplication;

public class FbBannerAd extends AdItem {

    public FbBannerAd(AdKey adKey) {
        super(adKey);
    }

    @Override
    protected AdHolder createHolder(Context context) {
        return new AdHolder(this, context) {
            View adLayoutView;
            FrameLayout adContainer;

            @Override
            public View createView(ViewGroup root) {
                adLayoutView = LayoutInflater.from(context).inflate(R.layout.ad_layout, root, false);
                adContainer = (FrameLayout) adLayoutView.findViewById(R.id.ad_container);
                return adLayoutView;
            }

            @Override
            public View bindView(Object adItem) {
                AdView ad = (AdView) adItem;
                // A View can have only one parent, so the banner is taken out of any earlier
                // container before it is added here.
                ViewParent parent = ad.getParent();
                if (parent != null) {
                    ((FrameLayout)parent).removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(ad);
                AdManager.onAdShown(item);
                return adLayoutView;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // A cachedTime of zero counts as not expired.
        if (cachedTime == 0) {
            return false;
        }
        int cacheSeconds = SettingsHelper.getAdCacheSeconds(PaApplication.getAppContext());
        long dt = System.currentTimeMillis() - cachedTime;
        // Example: with 3600 seconds, an ad cached 3,700,000 ms ago is expired and one cached
        // 3,500,000 ms ago is not; exactly 3,600,000 ms still counts as valid.
        if (dt > cacheSeconds * 1000) {
            return true;
        }
        return false;
    }
}
