/*
 * Results of one load request: success with the loaded item, a plain failure with no item, or an
 * error that carries an item and an error code.
 */
package com.torteren.acce.ads.itdfl.adbase;

public interface AdRequestListener {
    void onLoadSuccess(AdLoadRequest request, AdItem item);

    void onLoadFailed(AdLoadRequest request);

    void onLoadError(AdLoadRequest request, AdItem item, String errorCode);
}
