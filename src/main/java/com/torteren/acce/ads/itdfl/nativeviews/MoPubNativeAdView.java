/*
 * Shows a MoPub NativeAd inside the shared ad_layout frame. createView inflates the frame and
 * keeps its ad_container. bindView must run after createView: it sets a listener that reports
 * clicks, gives a StaticAdRenderer this slot's binder, lets the NativeAd create, prepare and
 * render its own view, and then swaps that view into the container and reports the show.
 */
package com.torteren.acce.ads.itdfl.nativeviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.torteren.acce.ads.efdsel.rules.NoImageSlotChecker;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.nativerender.StaticAdRenderer;
import com.torteren.acce.ads.itdfl.nativerender.ViewBinder;
import com.torteren.acce.boost.R;

public class MoPubNativeAdView extends AdHolder {

    private View adView;
    private FrameLayout adContainer;
    private ViewBinder viewBinder;

    public MoPubNativeAdView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View createView(ViewGroup container) {
        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);
        adContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        return adView;
    }

    @Override
    public View bindView(Object dataSource) {
        NativeAd nativeAd = (NativeAd) dataSource;
        // Impressions are ignored here, and each click is reported for this item.
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                AdManager.onAdClicked(item);
            }
        });
        MoPubAdRenderer renderer = nativeAd.getMoPubAdRenderer();
        // Only a StaticAdRenderer takes the binder. It must be set before createAdView, which
        // inflates the binder's layoutId.
        if (renderer instanceof StaticAdRenderer) {
            ((StaticAdRenderer) renderer).setViewBinder(getViewBinder());
        }
        // This local adView hides the field; the method returns the outer frame kept in the field.
        View adView = nativeAd.createAdView(context, adContainer);
        nativeAd.prepare(adView);
        nativeAd.renderAdView(adView);
        // There is no bound-once guard, so every call builds a new ad view, replaces the old one
        // and reports another show.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdManager.onAdShown(item);
        return this.adView;
    }

    /**
     * Built lazily on the first call and reused afterwards, so the slot type is read only once.
     * The privacy icon id is never set and stays 0; both layouts share the same subview ids.
     */
    public ViewBinder getViewBinder() {
        if(this.viewBinder != null) {
            return this.viewBinder;
        }
        if (NoImageSlotChecker.isNoImageSlot(item.getType())) {
            this.viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                    .setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setCallToActionId(R.id.btn_ad_download)
                    .build();
        } else {
            this.viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                    .setTitleId(R.id.tv_ad_title)
                    .setTextId(R.id.tv_ad_desc)
                    .setMainImageId(R.id.iv_big_image)
                    .setIconId(R.id.iv_little_image)
                    .setCallToActionId(R.id.btn_ad_download)
                    .build();
        }

        return this.viewBinder;
    }
}
