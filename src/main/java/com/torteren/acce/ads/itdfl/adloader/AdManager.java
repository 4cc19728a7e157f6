/*
 * Coordinates ad loading and display for each display type (slot). preload reads the slot's
 * ordered key list on a background thread, then on the main thread walks it with tryLoadNext. It
 * tries one key at a time and moves to the next on failure or error, stopping when an ad loads,
 * when an unshown ad is already queued, or when the keys run out. Loaded ads go into the static
 * AdQueue shared by all instances, and getCachedAd picks the least recently shown of them. The
 * static click, show and dismiss hooks report events, update the queue and call the listener
 * registered for the item's type.
 */
package com.torteren.acce.ads.itdfl.adloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.Constants;
import com.torteren.acce.ads.efdsel.stats.EventReporter;
import com.torteren.acce.ads.efdsel.stats.Logger;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.config.AdConfig;
import com.torteren.acce.ads.itdfl.factory.AdFactory;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {

    private AdLoader loader;
    private Context context;
    /**
     * The queue is static, so ads cached through any AdManager are visible to all of them; the
     * click, dismiss and show listener maps are static too, while fetch listeners belong to one
     * instance.
     */
    private static AdQueue readyQueue = new AdQueue();
    private static SparseArray<com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener> dismissListeners = new SparseArray<>();
    private static SparseArray<com.torteren.acce.ads.itdfl.adloader.OnAdClickListener> clickListeners = new SparseArray<>();
    private static SparseArray<OnAdShowListener> showListeners = new SparseArray<>();
    private SparseArray<OnAdFetchedListener> fetchListeners = new SparseArray<>();

    public AdManager(Context context) {
        this.context = context;
        this.loader = new AdLoader(context );
    }

    /**
     * Called by AdLoader on success; the cached time is stamped before add, and add trims the
     * queue straight away.
     */
    public static void cacheAd(int displayType, AdItem item) {
        EventReporter.traceAdLoaded(item);
        item.setCachedTime(System.currentTimeMillis());
        readyQueue.add(item);
        EventReporter.reportAdLoaded(displayType, item.getKey().getSource(), item.getKey().getFormat());
    }

    public static void reportLoadError(int displayType, AdItem item, String errorCode) {
        EventReporter.traceAdLoadFailed(item, errorCode);
        EventReporter.reportAdLoadFailed(displayType, item.getKey().getSource(), item.getKey().getFormat(), errorCode);
    }

    /**
     * A clicked ad is removed from the queue so it is not returned again.
     */
    public static void onAdClicked(AdItem item) {
        EventReporter.traceAdClicked(item);
        EventReporter.reportAdClicked(item.getType(), item.getKey().getSource(), item.getKey().getFormat());

        readyQueue.remove(item);
        com.torteren.acce.ads.itdfl.adloader.OnAdClickListener listener = clickListeners.get(item.getType());
        if (listener != null) {
            listener.onClicked();
        }
    }

    /**
     * The impression report passes the previous lastShownTime, which is 0 on the first showing,
     * before it is overwritten with the current time.
     */
    public static void onAdShown(AdItem item) {
        EventReporter.traceAdImpression(item);
        EventReporter.reportAdImpression(item.getType(), item.getKey().getSource(), item.getKey().getFormat(), item.getLastShownTime());
        item.setLastShownTime(System.currentTimeMillis());

        OnAdShowListener showListener = showListeners.get(item.getType());
        if (showListener != null) {
            showListener.onShown();
        }

        // Sources 12, 8 and 2 leave the queue after one showing and increment counter 2, while
        // sources 9 and 3 stay queued and increment counter 3; any other source only has its
        // last-shown time updated.
        int source = item.getKey().getSource();
        if (source == 12 || source == 8 || source == 2) {
            readyQueue.remove(item);
            SettingsHelper.incrementImpressions(2);
        } else if (source == 9 || source == 3) {
            SettingsHelper.incrementImpressions(3);
        }

        // Format 4 items leave the queue after one showing, whatever their source.
        if (item.getKey().getFormat() == 4) {
            readyQueue.remove(item);
        }
    }

    public static void onAdDismissed(AdItem item) {
        EventReporter.reportAdDismissed(item.getType(), item.getKey().getSource(), item.getKey().getFormat());
        com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener dismissListener = dismissListeners.get(item.getType());
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    /**
     * Does nothing without a network connection. The queue is trimmed on the calling thread and
     * the key list is read on a new thread. Loading is then posted to the main looper, so
     * tryLoadNext and the loader's maps are first reached on the main thread.
     */
    public void preload(final int type) {
        if (AppUtils.isNetworkAvailable(this.context)) {
            readyQueue.trim();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.slotName(type));
                    // A null or empty key list ends preload without any report.
                    final ArrayList<AdKey> items = AdConfig.loadKeys(type);
                    if (items != null) {
                        if (items.size() > 0) {
                            // Shared cursor into items; each tryLoadNext advances it, so a retry
                            // resumes at the next key instead of starting over.
                            final AtomicInteger nextIndex = new AtomicInteger(0);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The listener passes itself back on failure or error,
                                    // chaining attempts through the list; success ends the chain
                                    // and notifies the slot's fetch listener, if one is set.
                                    tryLoadNext(type, items, nextIndex, new AdRequestListener() {

                                        @Override
                                        public void onLoadFailed(AdLoadRequest request) {
                                            tryLoadNext(type, items, nextIndex, this);
                                        }

                                        @Override
                                        public void onLoadSuccess(AdLoadRequest request, AdItem item) {
                                            OnAdFetchedListener listener = fetchListeners.get(type);
                                            if (listener != null) {
                                                listener.onFetched(item);
                                            }
                                        }

                                        @Override
                                        public void onLoadError(AdLoadRequest request, AdItem item, String errorCode) {
                                            tryLoadNext(type, items, nextIndex, this);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Checks run in order: an exhausted list reports a no-fill event; a never-shown queued ad for
     * any of the keys stops the chain without loading; otherwise the next key is used. For
     * example, with keys A and B, if A fails the second call loads B, and if B also fails the
     * third call finds the index at 2, equal to the size of 2, and reports no fill.
     */
    private void tryLoadNext(final int displayType, final ArrayList<AdKey> items, AtomicInteger nextIndex, AdRequestListener callback) {
        if (items.size() <= nextIndex.get()) {
            EventReporter.reportKeyValue(Constants.noFillEvent, EventReporter.slotName(displayType));
        } else if (readyQueue.hasAvailable(items)) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.slotName(displayType) + StringDecoder.decode(""));
        } else {
            AdKey nextKey;
            nextKey = items.get(nextIndex.getAndIncrement());
            // Keys with source 0 are skipped, and the next key is tried at once.
            if (nextKey.getSource() != 0) {
                // Joins the load already running for this key instead of starting another, and
                // this callback fires when that load ends; if it fails, the chain moves on to the
                // next key.
                if (loader.isPending(nextKey)) {
                    loader.addCallback(nextKey, displayType, callback);
                    Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.slotName(displayType) + StringDecoder.decode(""));
                } else {
                    AdLoadRequest request = AdFactory.create(nextKey);
                    // With no request for this key, an analytics event is sent with the app
                    // version and network name, and then the next key is tried. Any exception from
                    // the version lookup is swallowed, so the event is still sent.
                    if (request == null) {
                        HashMap<String, String> errorInfo = new HashMap<>();
                        PackageManager packageManager = this.context.getPackageManager();
                        try {
                            errorInfo.put(StringDecoder.decode(""), packageManager.getPackageInfo(this.context.getPackageName(), 0).versionName + StringDecoder.decode("") + EventReporter.networkName(nextKey.getSource()));
                        } catch (Exception e) {
                        }
                        MobclickAgent.onEvent(this.context, StringDecoder.decode(""), errorInfo);
                        tryLoadNext(displayType, items, nextIndex, callback);
                    } else if (!request.hasUnitId()) {
                        HashMap<String, String> lackUnitIds = new HashMap<>();
                        lackUnitIds.put(StringDecoder.decode(""), displayType + StringDecoder.decode("") + nextKey.toString());
                        MobclickAgent.onEvent(this.context, StringDecoder.decode(""), lackUnitIds);
                        tryLoadNext(displayType, items, nextIndex, callback);
                    } else {
                        // The slot is set before load because AdLoader uses request.getSlot() to
                        // type and cache the item. The callback is added before load so that a
                        // result delivered synchronously still reaches it.
                        request.setSlot(displayType);
                        loader.addCallback(nextKey, displayType, callback);
                        loader.load(request);
                    }
                }
            } else {
                tryLoadNext(displayType, items, nextIndex, callback);
            }
        }
    }

    /**
     * Click, dismiss and show listeners are static and kept per display type, so setting one
     * replaces the previous listener for every AdManager instance.
     */
    public void setClickListener(int displayType, com.torteren.acce.ads.itdfl.adloader.OnAdClickListener listener) {
        clickListeners.put(displayType, listener);
    }

    public void setDismissListener(int displayType, com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener listener) {
        dismissListeners.put(displayType, listener);
    }

    public void setShowListener(int displayType, OnAdShowListener listener) {
        showListeners.put(displayType, listener);
    }

    public void setFetchListener(int displayType, OnAdFetchedListener listener) {
        fetchListeners.put(displayType, listener);
    }

    /**
     * Gathers the queued items of every configured key for the slot (getItems trims first), sorts
     * them, and returns the one with the smallest lastShownTime. The item stays in the queue; it
     * is removed on show or click, depending on its source and format. Returns null when no keys
     * are configured or no key has items.
     */
    public AdItem getCachedAd(int displayType) {
        ArrayList<AdKey> items = AdConfig.loadKeys(displayType);
        ArrayList<AdItem> totalItems = new ArrayList<>();
        if (items == null) {
            return null;
        }
        for (AdKey adKey : items) {
            ArrayList<AdItem> adItems = readyQueue.getItems(adKey);
            if (adItems != null) {
                totalItems.addAll(adItems);
            }
        }


        if (totalItems.size() == 0) {
            return null;
        }
        // For example, items last shown at 300, 0 and 100 sort to 0, 100, 300, and the never-shown
        // one is returned.
        Collections.sort(totalItems, AdItem.SORT_BY_LAST_SHOWN_TIME);
        return totalItems.get(0);
    }

    public void removeFetchListener(int displayType) {
        fetchListeners.remove(displayType);
    }

    public void removeDismissListener(int displayType) {
        dismissListeners.remove(displayType);
    }

    public void removeShowListener(int displayType) {
        showListeners.remove(displayType);
    }

    public void removeClickListener(int displayType) {
        clickListeners.remove(displayType);
    }


    public interface OnAdClickListener extends com.torteren.acce.ads.itdfl.adloader.OnAdClickListener {
        void onClicked();
    }

    public interface OnAdFetchedListener {
        void onFetched(AdItem item);
    }

    public interface OnAdDismissListener extends com.torteren.acce.ads.itdfl.adloader.OnAdDismissListener {
        void onDismissed();
    }

    public interface OnAdShowListener {
        void onShown();
    }

}
