/*
 * Sets up process-wide state and SDKs when the app process starts, and offers shared helpers to
 * the rest of the app. onCreate stores the instance and context in static fields first, because
 * the static getters and getPrefs depend on them. It then runs the ad, config and installed-app
 * setup only in the main process, and initializes Umeng, location, Google Analytics, Facebook and
 * the ad SDK in every process. It also records the first launch time once and starts the
 * notification background service.
 */
package com.torteren.acce.boost.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.efdsel.rules.SdkInitializer;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.config.DataSyncer;
import com.torteren.acce.ads.itdfl.config.DataUploader;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.model.RefreshEvent;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.commfg.util.LocationHelper;
import com.torteren.acce.boost.commfg.util.CacheRule;
import com.torteren.acce.boost.desktp.PaNotifyBackgroundService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PaApplication extends Application {
    /**
     * Set in onCreate and null before that, so getAppContext and getPrefs cannot be used earlier.
     */
    public static Context appContext;
    public static PaApplication instance;
    public static ArrayList<RunningProcessBean> runningProcesses;
    private boolean inForeground;
    private long lastActiveTime;
    private long lastCheckTime = 0;

    private long retryDelayMs = 3000;
    private boolean dialogShown;
    private long lastCleanTime = 0;

    /**
     * Created lazily by getWhiteList. The raw HashSet carries no element type.
     */
    private HashSet whiteList;
    private Set selectedPackages;

    private Map<String, List<CacheRule>> processGroups;

    private Tracker analyticsTracker;

    public static String currentProcessName;
    public static boolean appInitialized;

    public static int memoryLevel;
    public static int cpuLevel;

    public static int launchCount = 0;

    public static final String prefsSuffix = StringDecoder.decode("");

    // key in getPrefs() of the JSON list of residual rules for apps that are not installed
    public static final String junkRulesKey = StringDecoder.decode("");

    /**
     * With no raw location stored, uploads device data first and syncs config 500 ms later on a
     * Handler of the calling thread. With a location, it syncs at once. In both cases it then
     * clears the startup flag and caches the installed apps, and DataSyncer is given the simple
     * class name of the application object.
     */
    private static void initAdsAndData(final Context context) {
        LocationInfoBean locationInfo = new LocationInfoBean(context);
        if (FormatUtils.isEmptyText(locationInfo.getRawLocation())) {
            DataUploader.getInstance(context).upload();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DataSyncer.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncConfig();
                }
            }, 500);

        } else {
            DataSyncer.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).syncConfig();
        }

        SettingsHelper.setStartupFlag(context, false);
        AppUtils.cacheInstalledApps(context);
    }

    /**
     * Posts a RefreshEvent on the default EventBus for any subscribers.
     */
    public static void postRefreshEvent() {
        EventBus.getDefault().post(new RefreshEvent());
    }


    public static PaApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initUmeng() {
        try {
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.c(false);
            MobclickAgent.a(true);
            MobclickAgent.b(false);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    //获取用户首次安装程序的时间
    public long getFirstInstallTime() {
        // Returns 0 if the package manager cannot find this app's own package.
        long firstTime = 0;
        try {
            firstTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstTime;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    /**
     * Synchronized like getTracker, so screen hits and tracker creation do not interleave across
     * threads. No hit is sent if the tracker is null.
     */
    public synchronized void trackScreen(String screenName) {
        Tracker tracker = getTracker();

        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void onListLoaded(List list) {
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public void setDialogShown(boolean dialogShown) {
        this.dialogShown = dialogShown;
    }

    /**
     * A private preferences file named after the package plus prefsSuffix. It needs appContext,
     * which onCreate sets.
     */
    public SharedPreferences getPrefs() {
        return getSharedPreferences(
                getAppContext().getPackageName() + prefsSuffix, Context.MODE_PRIVATE);
    }

    public Map<String, List<CacheRule>> getProcessGroups() {
        return processGroups;
    }

    // installed packages by package name
    public Map<String, PackageInfo> getInstalledPackages() {
        // Rebuilt from the package manager on each call, so every caller gets a new map. If a
        // package name repeated, the later entry would replace the earlier one.
        Map<String, PackageInfo> packages = new HashMap<String, PackageInfo>();
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            packages.put(info.packageName, info);
        }
        return packages;
    }

    // folders searched for loose APK files besides the storage roots
    public Set<String> getExtraDirs() {
        Set<String> dirs = new HashSet<String>();
        dirs.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        return dirs;
    }

    public HashSet getWhiteList() {
        // Lazy creation means getWhiteList never returns null and all callers share the same set.
        if (whiteList == null) {
            whiteList = new HashSet();
        }
        return whiteList;
    }

    public Set getSelectedPackages() {
        return selectedPackages;
    }

    public synchronized Tracker getTracker() {
        // Built on first use and reused afterward. onCreate calls this method so the tracker
        // exists early.
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            // dispatch 半小时
            analytics.setLocalDispatchPeriod(30 * 60);

            analyticsTracker = analytics.newTracker("");
            analyticsTracker.enableAdvertisingIdCollection(true);
            //自动跟踪
            analyticsTracker.enableAutoActivityTracking(true);
            //启用未捕获的异常报告。
            analyticsTracker.enableExceptionReporting(true);
        }
        return analyticsTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        appContext = getApplicationContext();
        // The ad and data setup runs only when the current process name equals the package name,
        // which is the main process. Other processes of the app skip it.
        if (AppUtils.getCurrentProcessName(appContext).equalsIgnoreCase(AppUtils.getAppPackageName())){
            initAdsAndData(appContext);
        }

        // Resets the static flags, which last only as long as the process.
        appInitialized = false;
        runningProcesses = null;
        initUmeng();
        LocationHelper.init(this);
        getTracker();

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        SdkInitializer.initialize(this);
        // Stores the first launch time only while the stored value is 0, so the first run wins and
        // later launches keep it.
        if (SettingsHelper.getFirstLaunchTime(appContext) == 0) {
            long currentTime = System.currentTimeMillis();
            SettingsHelper.setFirstLaunchTime(appContext, currentTime);
        }

        // Starts the notification background service from every process that runs onCreate.
        startService(new Intent(appContext, PaNotifyBackgroundService.class));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
