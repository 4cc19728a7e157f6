package com.torteren.acce.ads.efdsel.rules;

import android.content.Context;

import com.torteren.acce.ads.itdfl.service.AdCacheService;

public class SdkInitializer {

	// Facebook and the analytics SDKs are started by PaApplication; the AdMob and MoPub
	// versions used need no start-up call, so this readies the shared ad loader.
	public static void initialize(Context context) {
		AdCacheService.getAdManager();
	}
}
