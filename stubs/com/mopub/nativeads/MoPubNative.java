// Stand-in for the MoPub SDK, which no registry serves: loads a native ad of plain sample content
// (empty ad unit id: INVALID_REQUEST_URL; no renderer for it: NATIVE_RENDERER_CONFIGURATION_ERROR).
// Nothing goes to the network.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MoPubNative {
	private final String adUnitId;
	private final MoPubNativeNetworkListener listener;
	private MoPubAdRenderer renderer;

	public interface MoPubNativeNetworkListener {
		void onNativeLoad(NativeAd nativeAd);

		void onNativeFail(NativeErrorCode errorCode);
	}

	public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
		this.adUnitId = adUnitId;
		this.listener = listener;
	}

	public void registerAdRenderer(MoPubAdRenderer renderer) {
		this.renderer = renderer;
	}

	public void makeRequest() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				StaticNativeAd ad = new StaticNativeAd();
				if (TextUtils.isEmpty(adUnitId)) {
					listener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
				} else if (renderer == null || !renderer.supports(ad)) {
					listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
				} else {
					listener.onNativeLoad(new NativeAd(renderer, ad));
				}
			}
		});
	}
}
