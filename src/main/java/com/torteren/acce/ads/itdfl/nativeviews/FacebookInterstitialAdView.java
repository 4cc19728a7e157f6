/*
 * Builds a full-screen Facebook native ad for InterstitialActivity. createView takes the
 * container's Activity context when there is one, registers this holder as the pending ad, starts
 * the activity, and then inflates the layout and finds the subviews. bindView fills those subviews
 * from a NativeAd, sizes the media, adds the AdChoices icon and registers clicks.
 * createContentView returns the view built by createView and reports the show. Unlike the inline
 * views, bindView here reports nothing; the show is counted in createContentView.
 */
package com.torteren.acce.ads.itdfl.nativeviews;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.act.InterstitialActivity;
import com.torteren.acce.ads.itdfl.adbase.AdContentHolder;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.nativerender.AdPrefs;
import com.torteren.acce.ads.itdfl.loader.DensityUtils;
import com.torteren.acce.boost.R;

import java.util.ArrayList;

public class FacebookInterstitialAdView extends AdContentHolder {
    FrameLayout adContainer;
    FrameLayout imageContainer;
    View adView;
    ImageView iconView;
    TextView titleView;
    private TextView subtitleView;
    MediaView mediaView;
    Button ctaButton;
    AdChoicesView adChoicesView;

    public FacebookInterstitialAdView(AdItem item, Context ctx) {
        super(item, ctx);
    }

    @Override
    public View createContentView() {
        // Reports true when the item is not marked as never shown.
        EventReporter.reportBoolean(AdPrefs.fbShownEvent, !item.isNeverShown());
        AdManager.onAdShown(item);
        // Returns the field set by createView, so it is null if createView has not run yet.
        return adView;
    }

    @Override
    public View createView(ViewGroup container) {
        if (container != null) {
            Context ctx = container.getContext();
            // Only an Activity context replaces the context given to the constructor; otherwise
            // the original one stays in use.
            if (ctx != null && ctx instanceof Activity) {
                this.context = ctx;
            }
        }

        // The pending ad is set before the activity starts, and both happen before any view is
        // inflated.
        InterstitialActivity.setPendingAd(this);
        InterstitialActivity.start(context);

        adView = LayoutInflater.from(context).inflate(R.layout.layout_match_interstitial, container, false);
        // These full-size LinearLayout params replace the params that inflate set for the
        // container.
        adView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout insertContainer = (FrameLayout) adView.findViewById(R.id.ad_container);
        // With attachToRoot true, inflate returns insertContainer itself, so adContainer is the
        // ad_container frame and the lookups below search inside it.
        adContainer = (FrameLayout)LayoutInflater.from(context).inflate(R.layout.facebook_intersitial_ads, insertContainer, true);

        iconView = (ImageView) adContainer.findViewById(R.id.nativeAdIcon);
        titleView = (TextView) adContainer.findViewById(R.id.nativeAdTitle);
        subtitleView = (TextView) adContainer.findViewById(R.id.nativeAdSubTitle);
        mediaView = (MediaView) adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = (Button) adContainer.findViewById(R.id.nativeAdCallToAction);
        imageContainer = (FrameLayout) adContainer.findViewById(R.id.layout_fb_image);

        return adView;
    }

    @Override
    public View bindView(Object dataSource) {
        NativeAd ad = (NativeAd) dataSource;
        // The tag marks the button as bound. A later call, even with a different ad, returns the
        // view unchanged.
        if (ctaButton.getTag() != null) {
            return adView;
        }
        ctaButton.setTag(ad);
        ctaButton.setText(ad.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);
        titleView.setText(ad.getAdTitle());
        subtitleView.setText(ad.getAdSubtitle());
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), iconView);

        DisplayMetrics dm = new DisplayMetrics();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        int mediaWidth = dm.widthPixels;
        // The media fills the screen width and a third of its height, so 1080x1920 pixels gives
        // 1080x640.
        int mediaHeight = dm.heightPixels/3;
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(mediaWidth, mediaHeight));
        mediaView.setNativeAd(ad);
        // The 24dp AdChoices icon is added only once and sits at the bottom-start corner.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, ad, true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 24), DensityUtils.dpToPx(context, 24));
            params.gravity = Gravity.START|Gravity.BOTTOM;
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
        return adView;
    }

}
