/*
 * Holds a target activity class and two flags, justCleaned and fromMain, all set in the
 * constructor. Only getters are exposed, so the values cannot change after creation.
 */
package com.torteren.acce.boost.junk;

import android.app.Activity;

public class ActivityLaunchConfig {
    private Class<? extends Activity> targetActivity;
    private boolean justCleaned = false;
    private boolean fromMain = false;

    public ActivityLaunchConfig(Class<? extends Activity> activity, boolean justCleaned, boolean fromMain) {
        this.targetActivity = activity;
        this.justCleaned = justCleaned;
        this.fromMain = fromMain;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public boolean isJustCleaned() {
        return justCleaned;
    }

    public boolean isFromMain() {
        return fromMain;
    }
}
