/*
 * Requests one MoPub native ad for an AdKey, rendered with StaticAdRenderer, and reports the
 * result to the AdRequestListener through a MoPubNativeAd wrapper.
 */
package com.torteren.acce.ads.network.adapters;

import android.content.Context;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.ads.itdfl.factory.impl.MoPubNativeAd;
import com.torteren.acce.ads.itdfl.nativerender.StaticAdRenderer;

public class MoPubNativeAdapter extends AdLoadRequest {

    public MoPubNativeAdapter(AdKey key) {
        super(key);
    }

    @Override
    public void doLoad(Context context, final AdRequestListener listener) {
        final MoPubNativeAd moPubAd = new MoPubNativeAd(key);
        // Only load success and failure are handled here; this class sends no click or dismissal
        // events to AdManager.
        MoPubNative moPubNative = new MoPubNative(context, key.getUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                moPubAd.setData(nativeAd);
                listener.onLoadSuccess(MoPubNativeAdapter.this, moPubAd);
            }
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                listener.onLoadError(MoPubNativeAdapter.this, moPubAd, errorCode.name());
            }
        });
        // The renderer is registered before makeRequest, so it is in place when the response
        // arrives.
        moPubNative.registerAdRenderer(new StaticAdRenderer()); 
        moPubNative.makeRequest();
    }
}
