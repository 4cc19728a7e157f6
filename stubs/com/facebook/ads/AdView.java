// Stand-in for the Facebook Audience Network SDK, which no registry serves: a banner that shows
// a plain text ad once loaded; an empty placement id fails with NO_FILL. Nothing goes to the network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
	private final String placementId;
	private AdListener adListener;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.placementId = placementId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(placementId)) {
					adListener.onError(AdView.this, new AdError(AdError.NO_FILL));
					return;
				}
				TextView text = new TextView(getContext());
				text.setText(NativeAd.SAMPLE_TITLE);
				removeAllViews();
				addView(text);
				setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adListener.onAdClicked(AdView.this);
					}
				});
				adListener.onAdLoaded(AdView.this);
			}
		});
	}
}
