/*
 * Abstract holder that adds a createContentView step to the create-and-bind steps it inherits from
 * AdHolder.
 */
package com.torteren.acce.ads.itdfl.adbase;

import android.content.Context;
import android.view.View;

public abstract class AdContentHolder extends AdHolder {

    public AdContentHolder(AdItem item, Context context) {
        super(item, context);
    }

    public abstract View createContentView();

}
