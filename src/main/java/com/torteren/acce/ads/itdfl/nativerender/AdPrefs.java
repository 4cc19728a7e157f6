package com.torteren.acce.ads.itdfl.nativerender;

import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.acce.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class AdPrefs {

    public static final String layoutResId = StringDecoder.decode("");
    public static final String titleResId = StringDecoder.decode("");
    public static final String textResId = StringDecoder.decode("");
    public static final String callToActionResId = StringDecoder.decode("");
    private static final String prefsName = StringDecoder.decode("");
    public static final String lastShownKey = StringDecoder.decode("");
    private static final String shownSetKey = StringDecoder.decode("");

    public static void addShownKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        Set<String> set = preferences.getStringSet(shownSetKey, null);
        if (set == null) {
            set = new HashSet<>();
        } else {
            // the stored set must not be modified in place, otherwise the change is not persisted
            set = new HashSet<>(set);
        }
        set.add(key);

        preferences.edit().putStringSet(shownSetKey, set).apply();
    }

    public static synchronized boolean isAdExpired(Context context) {
        boolean expred = false;
        SharedPreferences preferences =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        final long lastShownTime = preferences.getLong(lastShownKey, -1L);
        long timeDiff = System.currentTimeMillis() - lastShownTime;

        // expired after 30 minutes
        if (timeDiff > 30 * 60 * 1000L) {
            expred = true;
            long resetTime = 0L;
            preferences.edit().putLong(lastShownKey, resetTime).commit();
        }

        return expred;
    }

    public static synchronized void markAdShown(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        preferences.edit().putLong(lastShownKey, System.currentTimeMillis()).commit();
    }

    public static boolean containsKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(shownSetKey, null);
        if (set != null && set.size() > 0) {
            for (String oldKey : set) {
                if (key.equalsIgnoreCase(oldKey)) return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
