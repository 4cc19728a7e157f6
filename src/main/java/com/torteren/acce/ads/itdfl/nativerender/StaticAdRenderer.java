/*
 * Renders MoPub static native ads. createAdView inflates the binder's layout, and renderAdView
 * casts the ad and fills that view's cached holder. setViewBinder must be called before either of
 * them, because both read viewBinder. Holders are cached per view in a WeakHashMap, so a reused
 * view skips the lookups, and an entry disappears once its view is garbage collected.
 */
package com.torteren.acce.ads.itdfl.nativerender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class StaticAdRenderer implements MoPubAdRenderer {

    /**
     * Weak keys let cached views be collected without the renderer keeping them alive.
     */
    private WeakHashMap<View, NativeViewHolder> viewHolders = new WeakHashMap<>();

    private ViewBinder viewBinder;

    private void setHolderVisibility(final NativeViewHolder nativeViewHolder, final int visibility) {
        if (nativeViewHolder.adView != null) {
            nativeViewHolder.adView.setVisibility(visibility);
        }
    }

    /**
     * Copies title, text and call-to-action into the text views, loads the main and icon images by
     * URL, and wires the privacy icon with its click-through URL.
     */
    private void bindHolder(final NativeViewHolder nativeViewHolder, final StaticNativeAd nativeAd) {
        NativeRendererHelper.addTextView(nativeViewHolder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(nativeViewHolder.textView, nativeAd.getText());
        NativeRendererHelper.addTextView(nativeViewHolder.callToActionView, nativeAd.getCallToAction());
        NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), nativeViewHolder.mainImageView);
        NativeImageHelper.loadImageView(nativeAd.getIconImageUrl(), nativeViewHolder.iconImageView);

        NativeRendererHelper.addPrivacyInformationIcon(nativeViewHolder.privacyIconView,
                nativeAd.getPrivacyInformationIconImageUrl(),
                nativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    public void renderStaticAd(final View view, final StaticNativeAd nativeAd) {
        // The cache is keyed only by view, so a holder keeps the ids of the binder that was in
        // effect when the view was first rendered. A later setViewBinder does not refresh it.
        NativeViewHolder nativeViewHolder = viewHolders.get(view);
        if (nativeViewHolder == null) {
            nativeViewHolder = NativeViewHolder.create(view, viewBinder);
            viewHolders.put(view, nativeViewHolder);
        }

        bindHolder(nativeViewHolder, nativeAd);
        // The binder's extras map names extra keys to view ids, and those views receive the
        // matching values from the ad's extras.
        NativeRendererHelper.updateExtras(nativeViewHolder.adView, viewBinder.extras,
                nativeAd.getExtras());
        // The root is made visible last, after all content is bound.
        setHolderVisibility(nativeViewHolder, View.VISIBLE);
    }

    public void setViewBinder(final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(final View view, final BaseNativeAd baseAd) {
        // Any other ad type throws ClassCastException here; supports is the check that screens for
        // that.
        final StaticNativeAd nativeAd = (StaticNativeAd) baseAd;

        renderStaticAd(view, nativeAd);
    }

    @Override
    public boolean supports(final BaseNativeAd baseAd) {
        // A null ad is rejected at once instead of simply returning false.
        Preconditions.checkNotNull(baseAd);
        return baseAd instanceof StaticNativeAd;
    }
}
