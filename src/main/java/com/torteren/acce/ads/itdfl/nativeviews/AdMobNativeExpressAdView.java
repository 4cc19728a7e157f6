/*
 * Shows an AdMob native express ad view inside the shared ad_layout frame. createView inflates the
 * frame and keeps its ad_container. bindView must run after createView: it moves the ad view into
 * that container and reports the item as shown.
 */
package com.torteren.acce.ads.itdfl.nativeviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.boost.R;

public class AdMobNativeExpressAdView extends AdHolder {

    View adView;
    FrameLayout adContainer;

    public AdMobNativeExpressAdView(AdItem item, Context context) {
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
        NativeExpressAdView expressAdView = (NativeExpressAdView) dataSource;
        // detach the ad view from a previous container
        ViewParent vp = expressAdView.getParent();
        // A view can have only one parent, and addView below throws IllegalStateException
        // otherwise. The cast assumes the old parent is a FrameLayout; any other parent throws
        // ClassCastException.
        if (vp != null) {
            ((FrameLayout)vp).removeAllViews();
        }
        // Drops whatever ad a previous bind put in this container.
        adContainer.removeAllViews();
        adContainer.addView(expressAdView);
        // Runs on every bind, so binding again reports another show.
        AdManager.onAdShown(item);
        return adView;
    }
}
