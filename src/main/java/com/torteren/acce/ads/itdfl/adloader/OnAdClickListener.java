/*
 * Callback with no arguments for an ad click.
 */
package com.torteren.acce.ads.itdfl.adloader;

public interface OnAdClickListener {
    void onClicked();
}
