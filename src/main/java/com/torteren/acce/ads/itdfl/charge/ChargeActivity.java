package com.torteren.acce.ads.itdfl.charge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.Logger;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener;
import com.torteren.acce.ads.itdfl.background.BackgroundPicker;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChargeActivity extends TrackedActivity {
	private static final String logTag = StringDecoder.decode("");
	private ViewGroup adContainer;

	private void refreshChargeAd() {
		boolean exitAdEnabled = SettingsHelper.isChargeExitAdEnabled(this.getApplicationContext());
		Logger.error(logTag, StringDecoder.decode("") + (exitAdEnabled ? StringDecoder.decode("") : 
				StringDecoder.decode("")));
		if (exitAdEnabled) {
			AdCacheService.showAd(47, this.getApplicationContext(), 
					new OnAdDismissListener() {
						@Override
						public void onDismissed() {
							AdCacheService.releaseAd(47);
							AdCacheService.preloadAd(47);
						}
					}
				);
		}
	}
	
	public void close(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        try {
        	Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        AdCacheService.preloadAd(46);
        AdCacheService.preloadAd(47);
        adContainer = (ViewGroup) findViewById(R.id.ad_container);
        View root = findViewById(R.id.root);
        if (root != null)
        	root.setBackgroundResource(BackgroundPicker.getRandomBackground());
        final LocationInfoBean bean = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""), bean.getLocation());
        MobclickAgent.onEvent(this, StringDecoder.decode("") + this.getClass().getSimpleName() + StringDecoder.decode(""), map);
	}
	
	@Override
	protected void onDestroy() {
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		refreshChargeAd();
        AdCacheService.releaseAd(46);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		AdCacheService.showAdInto(46, adContainer);
	}
	
}
