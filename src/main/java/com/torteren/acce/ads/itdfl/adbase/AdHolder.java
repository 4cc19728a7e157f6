/*
 * Base for per-ad view holders: it keeps the AdItem and Context passed at construction, and
 * subclasses build a view in createView and then fill it from the ad's data in bindView.
 */
package com.torteren.acce.ads.itdfl.adbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdHolder {
    protected Context context;
    public AdItem item;

    public AdHolder(AdItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    public abstract View createView(ViewGroup parent);
    public abstract View bindView(Object data);

}
