/*
 * Keeps ad state in private SharedPreferences: a set of blocked unit ids, and a start time for a
 * pause in ad loading. addBlockedUnitId and isBlockedUnitId share one string-set key, while
 * startLoadPause and isLoadPauseOver share the pause-start key. The two pause methods are
 * synchronized on the class, so a check and its reset cannot interleave with a new start. The
 * public event names are the keys that the Facebook ad views pass to EventReporter.
 */
package com.torteren.acce.ads.itdfl.nativerender;

import android.content.Context;
import android.content.SharedPreferences;

import com.torteren.acce.StringDecoder;

import java.util.HashSet;
import java.util.Set;

public class AdPrefs {

    public static final String fbLoadedEvent = StringDecoder.decode("");
    public static final String fbErrorEvent = StringDecoder.decode("");
    public static final String fbShownEvent = StringDecoder.decode("");
    public static final String fbClickedEvent = StringDecoder.decode("");
    private static final String prefsName = StringDecoder.decode("");
    public static final String pauseStartKey = StringDecoder.decode("");
    private static final String blockedUnitIdsKey = StringDecoder.decode("");

    public static void addBlockedUnitId(Context context, String unitId) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        // Null until a set has first been stored, so the first blocked id starts a fresh set.
        Set<String> set = preferences.getStringSet(blockedUnitIdsKey, null);
        if (set == null) {
            set = new HashSet<>();
        } else {
            // the stored set must not be modified in place, otherwise the change is not persisted
            set = new HashSet<>(set);
        }
        set.add(unitId);

        // apply writes to disk in the background, but later reads in this process already see the
        // new set.
        preferences.edit().putStringSet(blockedUnitIdsKey, set).apply();
    }

    /**
     * Returns true once more than 1,800,000 ms have passed since the stored start, and then resets
     * the start to 0. With nothing stored, the default -1 makes the difference the current time
     * plus 1, so the first call returns true. After a reset to 0 every call keeps returning true
     * until startLoadPause stores a new time.
     */
    public static synchronized boolean isLoadPauseOver(Context context) {
        boolean over = false;
        SharedPreferences preferences =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        final long pauseStart = preferences.getLong(pauseStartKey, -1L);
        long timeDiff = System.currentTimeMillis() - pauseStart;

        // the pause is over after 30 minutes
        if (timeDiff > 30 * 60 * 1000L) {
            over = true;
            // commit writes synchronously, so the reset is on disk before the method returns.
            preferences.edit().putLong(pauseStartKey, 0L).commit();
        }

        return over;
    }

    public static synchronized void startLoadPause(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A synchronous commit, so a following isLoadPauseOver reads this start time.
        preferences.edit().putLong(pauseStartKey, System.currentTimeMillis()).commit();
    }

    public static boolean isBlockedUnitId(Context context, String unitId) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet(blockedUnitIdsKey, null);
        if (set != null && set.size() > 0) {
            for (String blocked : set) {
                // The match ignores case, so "ABC" and "abc" count as the same unit. A null unitId
                // throws NullPointerException here when the set is non-empty.
                if (unitId.equalsIgnoreCase(blocked)) return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
