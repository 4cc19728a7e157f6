/*
 * Long-running service started by PaBootReceiver. onCreate sends an analytics event with the
 * location and PaApplication.launchCount, and starts the ad-cache and weather services when their
 * settings allow. It then obtains the lock-screen and notification managers and a call monitor,
 * and registers for EventBus. ToggleState events and the delayed toggle in onStartCommand both
 * drive notificationManager, so they rely on onCreate having set it. onDestroy releases the
 * managers, the monitor and the EventBus registration, each behind a null or registration check.
 */
package com.torteren.acce.boost.commfg;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.ads.itdfl.phone.CallMonitor;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.ads.itdfl.weather.PaWeatherService;
import com.torteren.acce.boost.commfg.model.ToggleState;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.lock.LockScreenManager;
import com.torteren.acce.boost.main.AdConfigUtil;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaSupportService extends Service {

    private static final String TAG = PaSupportService.class.getSimpleName();
    private LockScreenManager lockManager;
    private BoostNotificationManager notificationManager;
    private long checkInterval;
    private LocationInfoBean locationInfo;


    private CallMonitor phoneStateMonitor;

    /**
     * Only below API 18 is startForeground called, with a null notification, and any exception is
     * swallowed. On newer releases the method does nothing.
     */
    private void startForegroundCompat() {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527518, null);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Requires onCreate to have assigned notificationManager.
     */
    public void setNotificationEnabled(boolean enabled) {
        notificationManager.setNotificationEnabled(enabled);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        locationInfo = new LocationInfoBean(this);
        /** 用户行为统计 */
        Map<String, String> behaviorNumCollectioner = new HashMap();
        behaviorNumCollectioner.put(StringDecoder.decode(""), locationInfo.getLocation());
        behaviorNumCollectioner.put(StringDecoder.decode(""), "" + PaApplication.launchCount);
        // Sends both entries as one event, so launchCount must already be set by PaBootReceiver
        // for the value to reflect this start.
        MobclickAgent.onEvent(this, StringConstants.EVENT_SERVICE_CREATE, behaviorNumCollectioner);

        // 开启广告缓存服务
        if (SettingsHelper.getAdCacheServiceSwitch(this) == 1) {
            Intent intent = new Intent(this, AdCacheService.class);
            startService(intent);
        }

        // 开启天气服务
        if (SettingsHelper.isWeatherEnabled(this)) {
            Intent intent = new Intent(this, PaWeatherService.class);
            startService(intent);
        }

        lockManager = LockScreenManager.getInstance(this);
        notificationManager = BoostNotificationManager.getInstance(this);


        // 统计收集
        String date = (String) AppUtils.getPreference(this, StringConstants.PREFS_NAME, StringDecoder.decode(""), String.class, "");
        String today = AppUtils.getCurrentDate();
        // Stored values are read with defaults: an empty date, a count of 0 and a flag of true.
        int c = (Integer) AppUtils.getPreference(this, StringConstants.PREFS_NAME, StringDecoder.decode(""), Integer.class, 0);
        boolean sof = (Boolean) AppUtils.getPreference(this, StringConstants.PREFS_NAME, StringDecoder.decode(""), Boolean.class, true);

        // The default is 10 seconds. A positive interval from SettingsHelper (default 5) replaces
        // it, so 5 gives 5000 ms, while 0 or a negative value keeps 10000 ms.
        checkInterval = 10 * 1000l;
        long intervalSeconds = SettingsHelper.getInterval(this, 5);
        if (intervalSeconds > 0) {
            checkInterval = intervalSeconds * 1000;
        }

        // The default of 0 means a missing timestamp counts as long ago.
        long lastSyncTime = (Long) AppUtils.getPreference(this, StringConstants.PREFS_NAME, StringDecoder.decode(""), Long.class, 0);
        // 条件满足时不做任何处理
        if ((System.currentTimeMillis() - lastSyncTime) >= checkInterval && (c < 3 || FormatUtils.isEmptyText(date) || !date.equals(today)) && !sof) {
        }

        startForegroundCompat();

        // 订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded because registering twice throws.
            EventBus.getDefault().register(this);
        }

        MobclickAgent.onResume(this);


        phoneStateMonitor = CallMonitor.getInstance(PaSupportService.this);
        // Paired with unregister in onDestroy.
        phoneStateMonitor.register();
    }


    @Override
    public void onDestroy() {

        // Passing true also removes the foreground notification.
        stopForeground(true);

        if (lockManager != null) {
            lockManager.release();
        }


        if (notificationManager != null) {
            notificationManager.destroy();
        }

        // 反订阅事件
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


        if (phoneStateMonitor != null) {
            phoneStateMonitor.unregister();
        }

        super.onDestroy();
    }


    /**
     * Runs on an EventBus background thread. Any exception, including one from a
     * notificationManager that is still null, is printed and ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ToggleState enabled) {
        try {
            notificationManager.setNotificationEnabled(enabled.getEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }

        // The Handler is created on the thread running onStartCommand, the main thread, so the
        // toggle runs there one second later. It switches the notification off and straight back
        // on.
        if (AdConfigUtil.isSwitchFourOn(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNotificationEnabled(false);
                    setNotificationEnabled(true);
                }
            }, 1000L);
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // it is started again.
        return START_NOT_STICKY;
    }
}
