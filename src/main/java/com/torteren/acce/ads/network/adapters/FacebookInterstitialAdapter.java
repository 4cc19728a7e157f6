/*
 * Loads a Facebook Audience Network interstitial for one AdKey and wraps it in an
 * FbInterstitialAd. doLoad first checks a load pause kept in AdPrefs, then derives pubId from the
 * unit id, logs a Umeng event, and starts the request. Load outcomes go to the AdRequestListener,
 * while display, dismissal and clicks go to AdManager. EventReporter records loads, clicks, errors
 * and displays. Errors 1002 and 1203 feed the pause and blocked-id state that doLoad and hasUnitId
 * read back.
 */
package com.torteren.acce.ads.network.adapters;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.factory.impl.FbInterstitialAd;
import com.torteren.acce.ads.itdfl.nativerender.AdPrefs;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookInterstitialAdapter extends AdLoadRequest {

	public FacebookInterstitialAdapter(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdRequestListener listener) {
		// While a pause, such as the one started on error 1002, is still running, the request ends
		// at once through onLoadFailed, with no SDK call and no analytics event.
		if(!AdPrefs.isLoadPauseOver(context)){
			listener.onLoadFailed(this);
			return;
		}
		String unitId = key.getUnitId();
		if (SettingsHelper.getFbDefaultPlacementSwitch(context)==1 && FormatUtils.isEmptyText(unitId)) {
			unitId = "";
		}
		
		String pubId = StringDecoder.decode("");
		if (!FormatUtils.isEmptyText(unitId)) {
			String[] splitIds = unitId.split(StringDecoder.decode(""));
			if (splitIds.length > 0) {
				pubId = splitIds[0];
			}
		}
		final FbInterstitialAd fbAd = new FbInterstitialAd(key);
		final InterstitialAd interstitialAd = new InterstitialAd(context, unitId);
		String event = ""+StringDecoder.decode("")+context.getPackageName()+StringDecoder.decode("")+pubId;
		
		HashMap<String, String> umengMap = new HashMap<String, String>();
        umengMap.put(StringDecoder.decode(""), event);
        MobclickAgent.onEvent(context, StringDecoder.decode(""), umengMap);
		final String unitIdFinal = unitId;
		interstitialAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Reports the negation of isNeverShown, read before AdManager.onAdShown is called.
				EventReporter.reportBoolean(AdPrefs.fbShownEvent, !fbAd.isNeverShown());
				AdManager.onAdShown(fbAd);
			}
			
			@Override
			public void onInterstitialDismissed(Ad ad) {
				AdManager.onAdDismissed(fbAd);
			}
			
			@Override
			public void onError(Ad ad,AdError error) {
				listener.onLoadError(FacebookInterstitialAdapter.this, fbAd, error.getErrorCode()+"");
				if(error.getErrorCode()==1002){
					AdPrefs.startLoadPause(context);
				}else if(error.getErrorCode()==1203){
					// unitIdFinal is the id actually requested, so the block applies to that id.
					AdPrefs.addBlockedUnitId(context,unitIdFinal);
				}
				EventReporter.reportKeyValue(AdPrefs.fbErrorEvent, error.getErrorCode()+"");
			}
			
			@Override
			public void onAdLoaded(Ad ad) {
				// The SDK interstitial created above is stored, not the callback's Ad argument, so
				// the wrapper keeps the concrete InterstitialAd type.
				fbAd.setData(interstitialAd);
				listener.onLoadSuccess(FacebookInterstitialAdapter.this, fbAd);
				EventReporter.reportEvent(AdPrefs.fbLoadedEvent);
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				AdManager.onAdClicked(fbAd);
				EventReporter.reportEvent(AdPrefs.fbClickedEvent);
			}
			
			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		interstitialAd.loadAd();
	}

	@Override
	public boolean hasUnitId() {
		return !AdPrefs.isBlockedUnitId(PaApplication.getInstance(), key.getUnitId());
	}

}
