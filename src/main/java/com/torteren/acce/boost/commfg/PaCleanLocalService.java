/*
 * Holds the cleaning state that other screens query: a package-to-label map, a package set built
 * from the whitelist, the cleanable packages and the scan result. onCreate registers a
 * PackageChangeReceiver and then starts separate threads. One builds labelMap, one obtains the
 * WhitelistManager, JunkCleaner, ProgressTracker and ProcessCleaner singletons, and one obtains
 * the ScanInitializer. The getters that use those fields therefore depend on their thread having
 * finished. mapLoaded is the only readiness flag, while isScanFinished tolerates a scanner that is
 * still null.
 */
package com.torteren.acce.boost.commfg;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.bean.ProcessCleaner;
import com.torteren.acce.boost.commfg.model.ReservedMarkerEight;
import com.torteren.acce.boost.commfg.model.ReservedMarkerFive;
import com.torteren.acce.boost.commfg.model.CleanServiceCreatedEvent;
import com.torteren.acce.boost.commfg.model.ReservedMarkerOne;
import com.torteren.acce.boost.commfg.model.ReservedMarkerSix;
import com.torteren.acce.boost.commfg.util.ConfigCache;
import com.torteren.acce.boost.commfg.util.ProcessScanner;
import com.torteren.acce.boost.jfgsd.clean.JunkCleaner;
import com.torteren.acce.boost.jfgsd.clean.ProgressTracker;
import com.torteren.acce.boost.jfgsd.clean.ScanInitializer;
import com.torteren.acce.boost.jfgsd.clean.WhitelistManager;
import com.torteren.acce.boost.main.PaApplication;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @描述 功能实现后台Service，主要完成如下功能
 * <p>
 * 1. 关联应用变化
 * </p>
 *
 */
public class PaCleanLocalService extends Service {
    /**
     * Static, so it is shared by every instance. ManagerInitTask assigns it on its background
     * thread, and it stays null until that thread runs.
     */
    public static ProgressTracker progressTracker;
    public ScanInitializer scanner;
    public JunkCleaner junkCleaner;
    /**
     * Written only by PackageMapLoadTask. PackageChangeReceiver checks it before touching
     * labelMap.
     */
    public volatile boolean mapLoaded;  // 标记 labelMap 是否加载完成
    /**
     * Created in onCreate as a CopyOnWriteArraySet. Other threads can iterate it while
     * refreshPackageSet adds entries without a ConcurrentModificationException.
     */
    public Set packageSet;

    private PackageChangeReceiver eventReceiver;
    private ProcessScanner processScanner;
    private ProcessCleaner processCleaner;
    /**
     * PackageMapLoadTask replaces the whole map in one assignment, and PackageChangeReceiver then
     * edits entries in place. The map is null until the first load finishes.
     */
    public volatile Map labelMap;  // 包名/APP名字 列表
    private PaApplication app;

    private Thread managerInitThread;  // 初始化管理器的线程
    private Thread scanInitThread;  // 初始化扫描管理器的线程

    private Timer timer;

    private WhitelistManager whitelistManager;

    /**
     * Requires ManagerInitTask to have assigned whitelistManager, which is null until then.
     */
    public Set<String> getCleanablePackages() {
        return whitelistManager.getCleanablePackages();
    }


    public boolean isMapLoaded() {
        return mapLoaded;
    }


    /**
     * 扫描已经完成
     */
    public boolean isScanFinished() {
        // Returns false until ServiceInitTask has assigned scanner, so callers need no separate
        // readiness check.
        return scanner == null ? false : scanner.isScanFinished();
    }


    public Set getPackageSet() {
        // Delegates so that every read rebuilds the set from the current whitelist.
        return refreshPackageSet();
    }


    /**
     * 刷新并返回包名集合
     */
    public Set refreshPackageSet() {

        List<String> list = this.whitelistManager.getWhitelist();

        // The set is cleared only when the app's last active time is 0. Otherwise whitelist
        // entries are merged into what is already there. For example, with {a,b} stored and
        // whitelist [b,c], a nonzero time gives {a,b,c} and a zero time gives {b,c}. Duplicates
        // collapse because it is a set.
        if (((PaApplication) this.getApplication()).getLastActiveTime() == 0 && packageSet != null)
            packageSet.clear();

        for (String packageName : list) {

            packageSet.add(packageName);
        }
        return packageSet;
    }


    /**
     * Requires ServiceInitTask to have assigned scanner.
     */
    public ConfigCache getScanResult() {
        return this.scanner.getScanResult();
    }


    /**
     * get apps map
     */
    public Map getLabelMap() {
        // May return null before loading finishes, so check isMapLoaded first.
        return labelMap;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so bindService callers receive no binder.
        return null;
    }


    @Override
    public void onCreate() {

        super.onCreate();

        processScanner = new ProcessScanner(this);

        /* 注册接收器 */
        eventReceiver = new PackageChangeReceiver();
        // Gives the receiver a back-reference so it can read mapLoaded and edit labelMap.
        eventReceiver.cleanService = this;
        // Two actions plus a data scheme. Broadcasts whose intents carry data only match a filter
        // that declares their scheme.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addDataScheme(StringDecoder.decode(""));

        // From Android O upward, the overload that takes the RECEIVER_NOT_EXPORTED flag is used.
        // Older releases get the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PaCleanLocalService.this.registerReceiver(eventReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            PaCleanLocalService.this.registerReceiver(eventReceiver, filter);
        }

        app = (PaApplication) this.getApplication();

        app.setInForeground(true);

        packageSet = new CopyOnWriteArraySet();

        /**
         * 后台加载 labelMap
         */
        mapLoaded = false;
        // mapLoaded is reset before the loader starts, so the receiver ignores package changes
        // until a map exists.
        new Thread(new PackageMapLoadTask()).start();

        // 初始化管理器
        managerInitThread = new Thread(new ManagerInitTask());
        managerInitThread.start();


        // 初始化扫描管理器
        scanInitThread = new Thread(new ServiceInitTask(this));
        scanInitThread.start();

        /* 订阅事件 */
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because onStart registers too, and a second register call would throw.
            EventBus.getDefault().register(this);
        }

        // IdleTask.run is empty.
        new Thread(new IdleTask(this)).start();

        // commit writes synchronously on the calling thread.
        app.getPrefs().edit().putBoolean(StringDecoder.decode(""), false).commit();

        // Posted while the manager and scanner threads may still be running, so subscribers cannot
        // assume those fields are set.
        EventBus.getDefault().post(new CleanServiceCreatedEvent());
    }


    @Override
    public void onDestroy() {

        // 反订阅ProcessCleaner 事件
        if (processCleaner != null) {
            processCleaner.unregisterEventBus();
        }
        // 反订阅WhitelistManager 事件
        if (whitelistManager != null) {
            whitelistManager.unregister();
        }

        if (timer != null) {
            timer.cancel();
        }

        // Pairs with the registration in onCreate.
        unregisterReceiver(eventReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedMarkerOne event) {
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedMarkerSix event) {
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedMarkerFive event) {
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ReservedMarkerEight event) {
    }


    @Override
    public void onStart(Intent intent, int startId) {
        // The base onStartCommand calls this deprecated callback, so it runs on every start
        // request.
        super.onStart(intent, startId);

        if(intent != null){
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }

        // 订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 设置成前台服务
        startForeground(
                0,
                new Notification(R.drawable.courgar_shield_icon_trans,
                        StringDecoder.decode(""), System.currentTimeMillis()));

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        app = (PaApplication) this.getApplication();
        // START_STICKY asks the system to recreate the service after it is killed. The restart may
        // deliver a null intent, which is why onStart checks for one.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }



    /**
     * 后台开启一个线程初始化各管理器
     */
    class ManagerInitTask implements Runnable {
        @Override
        public final void run() {

            whitelistManager = WhitelistManager.getInstance(PaCleanLocalService.this);

            // 订阅事件
            whitelistManager.register();

            junkCleaner = JunkCleaner.getInstance(PaCleanLocalService.this);
            progressTracker = ProgressTracker.getInstance(PaCleanLocalService.this);

            processCleaner = ProcessCleaner.getInstance(PaCleanLocalService.this);
            processCleaner.registerEventBus();
        }
    }

    /**
     * 后台开启一个线程初始化扫描管理器
     */
    class ServiceInitTask implements Runnable {
        public PaCleanLocalService service;


        ServiceInitTask(PaCleanLocalService service) {
            this.service = service;
        }

        @Override
        public final void run() {

            // Writes the field through the passed service reference. Until this runs,
            // isScanFinished returns false and getScanResult cannot be used.
            service.scanner = ScanInitializer.getInstance(service);
        }
    }

    class IdleTask implements Runnable {
        public PaCleanLocalService service;

        IdleTask(PaCleanLocalService service) {
            this.service = service;
        }


        @Override
        public final void run() {
        }
    }

    /**
     * 后台线程加载 labelMap
     */
    class PackageMapLoadTask implements Runnable {
        @Override
        public final void run() {

            // Uses its own ProcessScanner rather than the service's field. labelMap is assigned
            // before mapLoaded becomes true, and both fields are volatile, so a reader that sees
            // true also sees the map.
            mapLoaded = false;
            ProcessScanner processScanner = new ProcessScanner(PaCleanLocalService.this);

            labelMap =
                    Collections.synchronizedMap(processScanner.getInstalledAppLabels());
            mapLoaded = true;
        }
    }

}
