package com.torteren.acce.ads.itdfl.adloader;

public interface OnAdShowListener {
    void onShown();
}
