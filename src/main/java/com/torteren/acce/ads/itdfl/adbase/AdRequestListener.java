package com.torteren.acce.ads.itdfl.adbase;

public interface AdRequestListener {
    void onLoadSuccess(AdRequest2 request, AdItem item);

    void onLoadFailed(AdRequest2 request);

    void onLoadError(AdRequest2 request, AdItem item, String errorCode);
}
