package com.torteren.acce.ads.itdfl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.ViewGroup;

import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adloader.AdManager;
import com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener;
import com.torteren.acce.boost.main.PaApplication;

/**
 * Ads by slot (display type) for the screens, over one AdManager built with the application context.
 * Also a Service that PaSupportService starts; the static calls work without it.
 */
public class AdCacheService extends Service {

	private static AdManager adManager = null;

	public static synchronized AdManager getAdManager() {
		if (adManager == null) {
			adManager = new AdManager(PaApplication.getAppContext());
		}
		return adManager;
	}

	public static void preloadAd(int slot) {
		getAdManager().preload(slot);
	}

	public static void loadAd(int slot) {
		preloadAd(slot);
	}

	public static void releaseAd(int slot) {
		AdManager manager = getAdManager();
		manager.removeFetchListener(slot);
		manager.removeDismissListener(slot);
		manager.removeClickListener(slot);
		manager.removeShowListener(slot);
	}

	public static void destroyAd(int slot) {
		releaseAd(slot);
	}

	// shows the cached ad now, or the next one loaded for the slot
	public static void showAdInto(final int slot, final ViewGroup container) {
		AdItem item = getAdManager().getCachedAd(slot);
		if (item != null) {
			item.showInGroup(slot, container);
		} else {
			getAdManager().setFetchListener(slot, new AdManager.OnAdFetchedListener() {
				@Override
				public void onFetched(AdItem fetched) {
					fetched.showInGroup(slot, container);
				}
			});
		}
	}

	public static void showAd(int slot, ViewGroup container) {
		showAdInto(slot, container);
	}

	// fullscreen ad; the listener fires when it is dismissed. false when nothing is cached
	public static boolean showAd(int slot, Context context, OnAdDismissListener listener) {
		AdItem item = getAdManager().getCachedAd(slot);
		if (item == null) {
			return false;
		}
		getAdManager().setDismissListener(slot, listener);
		item.buildView(slot, context);
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
