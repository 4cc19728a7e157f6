/*
 * Shows one pending ad full-screen, taking it from a static slot. A caller stores the ad with
 * setPendingAd and then calls start. onCreate finishes at once if no ad is pending or the ad
 * yields no view; otherwise it places the ad view in the container. The close view finishes the
 * activity, and onDestroy reports the dismissal to AdManager, clearing the slot only when the
 * activity is really finishing.
 */
package com.torteren.acce.ads.itdfl.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.adbase.AdContentHolder;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.boost.R;

public class InterstitialActivity extends Activity implements View.OnClickListener {

	public final static String EXTRA_PLACEMENT = StringDecoder.decode("");
	public final static String EXTRA_KEY = StringDecoder.decode("");
	public final static String EXTRA_CONTENT = StringDecoder.decode("");
	public final static String EXTRA_TAG = StringDecoder.decode("");

	/**
	 * Static so the ad passes from the caller to the new activity instance, which cannot receive
	 * it through the intent; it must be set before start, because onCreate reads it.
	 */
	private static AdContentHolder pendingAd = null;
	private FrameLayout adContainer;

	public static void setPendingAd(AdContentHolder ad){
		pendingAd = ad;
	}
	
	public static void start(final Context context) {
		Intent intent = new Intent(context, InterstitialActivity.class);
		// NEW_TASK lets start work from a context that is not an activity, such as an application
		// or service context; CLEAR_TOP clears activities above an instance already in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void finish() {
		super.finish();
		return;
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {

		case R.id.close:
			finish();
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(null == pendingAd){
			finish();
			return;
		}
		
		this.setContentView(R.layout.activity_interstitial);

		adContainer = (FrameLayout) this.findViewById(R.id.ad_container);
		View close = findViewById(R.id.close);
		close.setOnClickListener(this);
		
	
		View adView = pendingAd.createContentView();
		if(adView == null){
			finish();
			return;
		}
		// A view can have only one parent and addView throws IllegalStateException otherwise, so
		// an ad view still attached elsewhere is detached first.
		ViewParent vp = adView.getParent();
		if(vp != null && vp instanceof ViewGroup){
			((ViewGroup)vp).removeView(adView);
		}
		
		adContainer.addView(adView);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(null != pendingAd){
			AdManager.onAdDismissed(pendingAd.item);
			// On a configuration change the activity is destroyed without finishing, so the ad
			// stays for the recreated instance, while onAdDismissed is still called.
			if(isFinishing()){
				pendingAd = null;
			}
		}
	}

}
