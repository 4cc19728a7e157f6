// Stand-in for Google Mobile Ads, which no registry here serves: a view ad that shows plain sample
// text once loaded (empty ad unit id: ERROR_CODE_INVALID_REQUEST); a click reports opened, left
// application, closed. Nothing goes to the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;

	BaseAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(adUnitId)) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
					return;
				}
				TextView text = new TextView(getContext());
				text.setText("Sample ad");
				removeAllViews();
				addView(text);
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								adListener.onAdOpened();
								adListener.onAdLeftApplication();
								adListener.onAdClosed();
							}
						});
					}
				});
				adListener.onAdLoaded();
			}
		});
	}
}
