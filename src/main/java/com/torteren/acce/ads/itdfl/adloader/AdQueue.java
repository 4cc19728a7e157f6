/*
 * In-memory store of loaded ads grouped by AdKey, used through AdManager's static instance. Every
 * add and every lookup through getItems calls trim. trim drops expired items and cuts each key's
 * list to three by removing shown items, oldest showing first. hasAvailable tells the preload
 * chain whether a never-shown ad is already waiting for any of the given keys.
 */
package com.torteren.acce.ads.itdfl.adloader;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.Logger;
import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AdQueue {
    private static final String TAG = AdQueue.class.getSimpleName();
    HashMap<AdKey, ArrayList<AdItem>> itemsByKey = new HashMap<>();

    /**
     * Collects the expired items first and removes them afterwards, so the list is not changed
     * while it is being indexed.
     */
    private void removeUnavailable(ArrayList<AdItem> items) {
        ArrayList<AdItem> expired = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            AdItem adItem = items.get(i);
            if (adItem.isExpired()) {
                expired.add(adItem);
            }
        }

        items.removeAll(expired);
    }

    ArrayList<AdItem> getItems(AdKey adKey) {
        trim();
        return itemsByKey.get(adKey);
    }

    public void trim() {
        int removedAmount = 0;
        for (ArrayList<AdItem> items : itemsByKey.values()) {
            if (items != null) {
                removeUnavailable(items);

                // Keep at most three items per key; items never shown are never dropped.
                if (items.size() > 3) {
                    // Sorting puts never-shown items first, then the oldest showings. For example,
                    // five items with times 0, 0, 10, 20, 30 keep both zeros, lose 10 and 20, and
                    // end as 0, 0, 30.
                    Collections.sort(items, AdItem.SORT_BY_LAST_SHOWN_TIME);

                    int i = 0;
                    // i advances only past skipped items, because each removal shifts the next
                    // item down into position i.
                    while (items.size() > 3 && i < items.size()) {
                        AdItem item = items.get(i);
                        if (item.getLastShownTime() == 0) {
                            i++;
                            continue;
                        }
                        items.remove(i);
                        removedAmount += 1;
                    }


                }
            }
        }

        if (removedAmount > 0) {
            Logger.error(TAG, StringDecoder.decode("") + removedAmount);
        }
    }

    /**
     * Uses ArrayList.remove(Object), which takes out the first equal element; an item whose key
     * has no list is ignored.
     */
    public void remove(AdItem item) {
        AdKey key = item.getKey();
        ArrayList<AdItem> items = itemsByKey.get(key);
        if (items != null) {
            items.remove(item);
        }
    }

    /**
     * Looks only for never-shown items, so an ad that has been shown once does not stop the
     * preload chain.
     */
    boolean hasAvailable(ArrayList<AdKey> keys) {
        for (AdKey adKey : keys) {
            ArrayList<AdItem> items = getItems(adKey);
            if (items == null) {
                continue;
            }

            for (AdItem item : items) {
                if (adKey.equals(item.getKey()) && item.isNeverShown()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adding the same item twice keeps two entries, and the trim that follows may cut the list
     * back to three.
     */
    public void add(AdItem item) {
        AdKey key = item.getKey();

        ArrayList<AdItem> items = itemsByKey.get(key);
        if (items == null) {
            items = new ArrayList<>();
            itemsByKey.put(key, items);
        }
        items.add(item);
        trim();
    }

}
