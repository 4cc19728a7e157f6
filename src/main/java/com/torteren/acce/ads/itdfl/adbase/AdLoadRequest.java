/*
 * Base for one ad load tied to an AdKey and a slot: load runs the subclass's doLoad only when
 * isLoadable allows it, which by default is always. Subclasses may override getCacheDuration, 0 by
 * default, and can check hasUnitId before loading.
 */
package com.torteren.acce.ads.itdfl.adbase;

import android.content.Context;

import com.torteren.acce.boost.commfg.util.FormatUtils;

public abstract class AdLoadRequest {
    protected AdKey key;
    protected int slot;

    public AdLoadRequest(AdKey key) {
        this.key = key;
    }

    public int getSlot() { return slot;}

    public void setSlot(int slot) { this.slot = slot;}

    public void load(Context context, AdRequestListener listener) {
        if (isLoadable()) {
            doLoad(context, listener);
        }
    }

    public AdKey getKey() {
        return key;
    }

    public abstract void doLoad(Context context, AdRequestListener listener);


    public boolean hasUnitId() {
        return !FormatUtils.isEmptyText(key.getUnitId());
    }

    public long getCacheDuration() {
        return 0;
    }

    public boolean isLoadable() {
        return true;
    }
}
