/*
 * Runs ad load requests and passes their results on to waiting listeners. pendingRequests marks
 * keys with a load in flight, and pendingCallbacks holds each key's listeners by display type.
 * expiryTimes blocks another load of a key until its cache duration has passed. Every request
 * reports to the single requestCallback, which clears the pending entry, records expiry, hands the
 * item to AdManager, and then calls and discards each registered listener for that key. AdManager
 * registers its listener with addCallback before it calls load.
 */
package com.torteren.acce.ads.itdfl.adloader;

import android.content.Context;
import android.util.SparseArray;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.Logger;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;

import java.util.HashMap;

public class AdLoader {
    private Context context;
    private HashMap<AdKey, AdLoadRequest> pendingRequests = new HashMap<>();
    private HashMap<AdKey, Long> expiryTimes = new HashMap();
    /**
     * Holds one listener per display type per key; a second addCallback with the same type
     * replaces the first.
     */
    private HashMap<AdKey, SparseArray<AdRequestListener>> pendingCallbacks = new HashMap<>();
    AdRequestListener requestCallback = new AdRequestListener() {
        // Runs on success and on error but not on plain failure, so only a load that produced an
        // item starts a cache window, and a duration of zero starts none. For example, a duration
        // of 60000 recorded at time T blocks the key until T+60000.
        private void recordExpiry(AdLoadRequest request) {
            AdLoader.this.pendingRequests.remove(request.getKey());
            long cacheDuration = request.getCacheDuration();
            if (cacheDuration != 0) {
                AdLoader.this.expiryTimes.put(request.getKey(), new Long(System.currentTimeMillis() + cacheDuration));
            }
        }

        @Override
        public void onLoadSuccess(AdLoadRequest request, AdItem item) {
            recordExpiry(request);
            // Tags the item with the requesting slot before it is cached, so later click, show and
            // dismiss events find their listeners by that slot.
            item.setType(request.getSlot());
            AdManager.cacheAd(request.getSlot(), item);
            SparseArray<AdRequestListener> callbacks = getCallbacks(request);
            // The map entry is removed before the loop runs, so a listener that registers again
            // for this key during its callback goes into a fresh list instead of being called in
            // this loop.
            AdLoader.this.pendingCallbacks.remove(request.getKey());
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.valueAt(i).onLoadSuccess(request, item);
            }
        }

        @Override
        public void onLoadFailed(AdLoadRequest request) {
            AdLoader.this.pendingRequests.remove(request.getKey());
            SparseArray<AdRequestListener> callbacks = getCallbacks(request);
            AdLoader.this.pendingCallbacks.remove(request.getKey());
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.valueAt(i).onLoadFailed(request);
            }
        }

        @Override
        public void onLoadError(AdLoadRequest request, AdItem item, String errorCode) {
            recordExpiry(request);
            item.setType(request.getSlot());
            AdManager.reportLoadError(request.getSlot(), item, errorCode);
            SparseArray<AdRequestListener> callbacks = getCallbacks(request);
            AdLoader.this.pendingCallbacks.remove(request.getKey());
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.valueAt(i).onLoadError(request, item, errorCode);
            }
        }

        // Never returns null; with no listeners it returns an empty array, so the loops above do
        // nothing.
        SparseArray<AdRequestListener> getCallbacks(AdLoadRequest request) {
            SparseArray<AdRequestListener> callbacks = AdLoader.this.pendingCallbacks.get(request.getKey());
            if (callbacks == null) {
                callbacks = new SparseArray<>();
                AdLoader.this.pendingCallbacks.put(request.getKey(), callbacks);
            }
            return callbacks;
        }
    };

    public AdLoader(Context context) {
        this.context = context;
    }

    /**
     * Called from AdManager after addCallback. A key whose expiry has passed is removed from
     * expiryTimes and then loaded as normal.
     */
    void load(AdLoadRequest request) {
        // A request that is still inside its cache window fails right away.
        if (this.expiryTimes.containsKey(request.getKey())) {
            long now = System.currentTimeMillis();
            Long expiry = this.expiryTimes.get(request.getKey());
            if (now < expiry.longValue()) {
                Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.slotName(request.getSlot()) + StringDecoder.decode(""));
                // Reports through requestCallback, so each listener registered for this key is
                // told and cleared just as for a real failure.
                this.requestCallback.onLoadFailed(request);
                return;
            }
            this.expiryTimes.remove(request.getKey());
        }
        // The key is marked pending before loading starts, so isPending stays true for the whole
        // request and AdManager joins it instead of starting a second one. If the request finishes
        // synchronously, the callback has already cleared the entry by the time the log line reads
        // it.
        this.pendingRequests.put(request.getKey(), request);
        request.load(this.context, this.requestCallback);
        Logger.logWarning(StringDecoder.decode(""), request.getClass().getSimpleName() + StringDecoder.decode("") + request.getKey().toString() + StringDecoder.decode("") + this.pendingRequests.containsKey(request.getKey()));
    }

    /**
     * Stores listeners by display type, creating the per-key array on first use.
     */
    void addCallback(AdKey key, int displayType, AdRequestListener callback) {
        SparseArray<AdRequestListener> callbacks = this.pendingCallbacks.get(key);
        if (callbacks == null) {
            callbacks = new SparseArray();
            this.pendingCallbacks.put(key, callbacks);
        }
        callbacks.put(displayType, callback);
    }

    public boolean isPending(AdKey key) {
        return this.pendingRequests.containsKey(key);
    }
}
