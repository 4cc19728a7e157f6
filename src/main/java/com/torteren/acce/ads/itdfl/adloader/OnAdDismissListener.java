/*
 * Callback with no arguments; AdCacheService.showAd registers one per slot for a fullscreen ad's
 * dismissal.
 */
package com.torteren.acce.ads.itdfl.adloader;

public interface OnAdDismissListener {
    void onDismissed();
}
