/*
 * Loads a Facebook Audience Network 320x50 banner for one AdKey and reports the outcome through an
 * FbBannerAd wrapper. Before the request it logs a Umeng analytics event naming the package and
 * pubId. Load errors also update AdPrefs: code 1002 starts a load pause, and code 1203 blocks the
 * unit id, after which hasUnitId returns false for it.
 */
package com.torteren.acce.ads.network.adapters;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.factory.impl.FbBannerAd;
import com.torteren.acce.ads.itdfl.nativerender.AdPrefs;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookBannerAdapter extends AdLoadRequest {

	public FacebookBannerAdapter(AdKey key) {
		super(key);
	}

	@Override
	public void doLoad(final Context context, final AdRequestListener listener) {
		String unitId = key.getUnitId();
		if (SettingsHelper.getFbDefaultPlacementSwitch(context)==1 && FormatUtils.isEmptyText(unitId)) {
			unitId = "";
		}
		
		String pubId = StringDecoder.decode("");
		// pubId is the first piece of the unit id when split on the decoded separator; an empty id
		// keeps the decoded default.
		if (!FormatUtils.isEmptyText(unitId)) {
			String[] splitIds = unitId.split(StringDecoder.decode(""));
			if (splitIds.length > 0) {
				pubId = splitIds[0];
			}
		}
		final FbBannerAd fbAd = new FbBannerAd(key);
		 final AdView adView = new AdView(context, unitId, AdSize.BANNER_320_50);
		String event = ""+StringDecoder.decode("")+context.getPackageName()+StringDecoder.decode("")+pubId;
		
		HashMap<String, String> umengMap = new HashMap<String, String>();
        umengMap.put(StringDecoder.decode(""), event);
        MobclickAgent.onEvent(context, StringDecoder.decode(""), umengMap);
		// Held in a final copy because the listener runs later and must block exactly the id this
		// request used.
		final String unitIdFinal = unitId;
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad,AdError error) {
				// The listener hears about the failure first; then AdPrefs is updated and the code
				// is reported to EventReporter.
				listener.onLoadError(FacebookBannerAdapter.this, fbAd, error.getErrorCode()+"");
				if(error.getErrorCode()==1002){
					AdPrefs.startLoadPause(context);
				}else if(error.getErrorCode()==1203){
					AdPrefs.addBlockedUnitId(context,unitIdFinal);
				}
				EventReporter.reportKeyValue(AdPrefs.fbErrorEvent, error.getErrorCode()+"");
			}

			@Override
			public void onAdClicked(Ad ad) {
				AdManager.onAdClicked(fbAd);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				fbAd.setData(ad);
				listener.onLoadSuccess(FacebookBannerAdapter.this, fbAd);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		adView.loadAd();
	}
	@Override
	public boolean hasUnitId() {
		return !AdPrefs.isBlockedUnitId(PaApplication.getInstance(), key.getUnitId());
	}

}
