package com.torteren.acce.boost.junk;

import android.app.Activity;

public class ActivityLaunchConfig {
    private Class<? extends Activity> targetActivity;
    private boolean finishOnBack = false;
    private boolean showAds = false;

    public ActivityLaunchConfig(Class<? extends Activity> activity, boolean finishOnBack, boolean showAds) {
        this.targetActivity = activity;
        this.finishOnBack = finishOnBack;
        this.showAds = showAds;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public boolean isFinishOnBack() {
        return finishOnBack;
    }

    public boolean isShowAds() {
        return showAds;
    }
}
