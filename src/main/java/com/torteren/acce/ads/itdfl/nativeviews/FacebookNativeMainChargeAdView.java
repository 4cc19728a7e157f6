/*
 * Renders a Facebook NativeAd into the shared ad_layout frame using one fixed layout,
 * facebook_native_ads_main_charge. createView caches the subviews, and bindView must follow it:
 * bindView fills them once, sizes the media to the cover's aspect ratio with a cap of a third of
 * the screen height, adds the AdChoices icon, registers clicks by the configured style, and
 * reports the show. There is no slot-type branch, so the icon always goes into adContainer.
 */
package com.torteren.acce.ads.itdfl.nativeviews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adbase.AdHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.nativerender.AdPrefs;
import com.torteren.acce.ads.itdfl.loader.DensityUtils;
import com.torteren.acce.boost.R;

import java.util.ArrayList;

public class FacebookNativeMainChargeAdView extends AdHolder {

    View adView;
    FrameLayout adContainer;
    FrameLayout imageContainer;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button ctaButton;

    AdChoicesView adChoicesView;

    public FacebookNativeMainChargeAdView(AdItem item, Context context) {
        super(item, context);
    }

    @Override
    public View createView(ViewGroup container) {

        // Unlike FacebookNativeAdView, the container is not checked, so a null container throws
        // NullPointerException here.
        Context containerCtx = container.getContext();
        if (containerCtx != null && containerCtx instanceof Activity) {
            this.context = containerCtx;
        }

        adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, container, false);

        FrameLayout insertContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        // attachToRoot true makes inflate return insertContainer, so adContainer is the
        // ad_container frame that holds the inflated layout.
        this.adContainer = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.facebook_native_ads_main_charge, insertContainer, true);
        iconView = (ImageView) this.adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) this.adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) this.adContainer.findViewById(R.id.nativeAdBody);
        mediaView = (MediaView) this.adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) this.adContainer.findViewById(R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout) this.adContainer.findViewById(R.id.layout_fb_image);

        return adView;
    }

    @Override
    public View bindView(Object dataSource) {
        NativeAd ad = (NativeAd) dataSource;
        // The tag set below marks the view as bound. Repeated calls return early and report no
        // further show.
        if (this.ctaButton.getTag() != null) {
            return this.adView;
        }
        this.ctaButton.setTag(ad);
        this.ctaButton.setText(ad.getAdCallToAction());
        this.ctaButton.setVisibility(View.VISIBLE);
        this.titleView.setText(ad.getAdTitle());
        this.bodyView.setText(ad.getAdBody());
        // Hiding an empty body removes its space from the layout.
        if (TextUtils.isEmpty(ad.getAdBody())) {
            this.bodyView.setVisibility(View.GONE);
        } else {
            this.bodyView.setVisibility(View.VISIBLE);
        }
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), this.iconView);
        // The cover must not be null. Its width and height give the aspect ratio that the media
        // keeps.
        NativeAd.Image maxCover = ad.getAdCoverImage();
        int w=maxCover.getWidth();
        int h = maxCover.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        int padding = DensityUtils.dpToPx(context, 16);
        // For example, with a width of 1080, padding of 48 and a 1200x627 cover, the height is
        // (1032/1200)*627 = 539, which stays below the 1920/3 = 640 cap.
        int mediaWidth = dm.widthPixels - padding;
        // keep the cover aspect ratio, at most a third of the screen height
        int mediaHeight = (int) (((double)mediaWidth / w) * h);
        // A zero cover width with a non-zero height produces an infinite double, cast to
        // Integer.MAX_VALUE, so this line caps it.
        mediaHeight = Math.min(mediaHeight, dm.heightPixels/3);
        this.mediaView.setLayoutParams(new FrameLayout.LayoutParams(mediaWidth, mediaHeight));
        this.mediaView.setNativeAd(ad);
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 24), DensityUtils.dpToPx(context, 24));
            // The 24dp icon sits at the top-end of adContainer and is created only on the first
            // bind.
            params.gravity = Gravity.END;
            adContainer.addView(adChoicesView, params);
        }

        // 1: whole ad clickable, 2: button and media, 3: button only
        int clickStyle = SettingsHelper.getClickStyle(context, item.getType());
        ArrayList<View> clickableViews = new ArrayList<>();
        if (clickStyle == 1) {
            ad.registerViewForInteraction(this.adContainer);

        } else if (clickStyle == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            ad.registerViewForInteraction(this.adContainer, clickableViews);
        } else if(clickStyle == 3) {
            clickableViews.add(ctaButton);
            ad.registerViewForInteraction(this.adContainer, clickableViews);
        } else {
            ad.registerViewForInteraction(this.adContainer);
        }
        // The show is reported once, after the clicks are registered.
        EventReporter.reportBoolean(AdPrefs.fbShownEvent, !item.isNeverShown());

        AdManager.onAdShown(item);
        return this.adView;
    }
}
