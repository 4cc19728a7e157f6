/*
 * Keeps one ongoing notification, id 10002, whose custom layout offers shortcut taps into the app
 * and a close button. The constructor registers ActionReceiver for several broadcast actions plus
 * the close action. Each non-close broadcast updates the battery fields and posts message 1 to
 * RefreshHandler after 500 ms, which rebuilds the notification through refreshNotification only
 * while AdConfigUtil.isSwitchFourOn holds. The manager is a lazily created singleton bound to the
 * first PaSupportService it is given; destroy cancels the notification, unregisters the receiver
 * and clears the instance so a later getInstance builds a fresh one.
 */
package com.torteren.acce.boost.commfg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.main.AdConfigUtil;
import com.torteren.acce.boost.main.MainActivity;
import com.torteren.acce.boost.main.PaApplication;
import com.torteren.acce.boost.main.PaStartActivity;
import com.torteren.acce.boost.softwaremanager.PaAppManagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BoostNotificationManager {

    /**
     * Shared by getInstance, destroy and ActionReceiver; null before first use and again after
     * destroy.
     */
    private static BoostNotificationManager instance = null;
    /**
     * Battery percentage computed in the receiver as level times 100 divided by scale.
     */
    private int progress;
    /**
     * Reset to 15 by one broadcast action and replaced by an int extra by another.
     */
    private int refreshInterval = 15;
    /**
     * Voltage in volts, derived in onReceive by dividing the raw reading by 1, 100 or 1000
     * depending on its size.
     */
    private double ratio = 3.9;
    private boolean plugged = false;
    private boolean charging = false;
    /**
     * Raw level from the broadcast, divided by 10 repeatedly until it is at most 100.
     */
    private int batteryLevel;
    /**
     * Timestamp handed to the builder's setWhen on every rebuild.
     */
    private long whenTime = 0;

    private PaApplication app;
    private PaSupportService service;
    // Broadcast action fired by the notification's close button
    private final static String closeAction = StringDecoder.decode("") + PaApplication.appContext.getPackageName();

    /**
     * Held in one field so destroy can unregister the same object that was registered.
     */
    private final BroadcastReceiver receiver = new ActionReceiver();

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * manager, and refreshes run there.
     */
    private Handler handler = new RefreshHandler();

    /**
     * Only message 1 is handled. Pending messages are never removed, so several broadcasts in
     * quick succession cause several rebuilds.
     */
    class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    // The switch is read when the message is delivered, not when it was posted, so
                    // turning it off also stops refreshes already queued.
                    if(AdConfigUtil.isSwitchFourOn(PaApplication.appContext)){
                        refreshNotification();
                    }
                    break;
            }
        }
    }

    /**
     * Casts service.getApplication() to PaApplication, so the service must already be attached to
     * that application. If the switch is on, the first refresh is scheduled half a second later.
     */
    private BoostNotificationManager(PaSupportService service) {
        this.service = service;
        app = (PaApplication)this.service.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(StringDecoder.decode(""));
        filter.addAction(closeAction);
        // Below Honeycomb nothing is registered and no refresh is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From Android O the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps are not delivered; system broadcasts and this app's own close
            // PendingIntent still arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.service.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.service.registerReceiver(receiver, filter);
            }
            if(AdConfigUtil.isSwitchFourOn(this.service)){
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    /**
     * Not synchronized. Once an instance exists the service argument is ignored, so later callers
     * get the manager bound to the first service.
     */
    public static BoostNotificationManager getInstance(PaSupportService service) {

        if (instance != null) {
            return instance;
        }

        instance = new BoostNotificationManager(service);

        return instance;
    }

    /**
     * Rebuilds the whole notification on each call. Every shortcut launches PaStartActivity with a
     * new, cleared task and puts the destination activity's simple class name in an extra.
     */
    private void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service);
        builder.setOngoing(true);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(whenTime);
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_bar);
        remoteViews.setImageViewResource(R.id.imageView, R.drawable.logo);
        remoteViews.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.main_text_rubbish_clean_button));
        Intent mainIntent = new Intent(service, PaStartActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        mainIntent.putExtra(StringDecoder.decode(""), MainActivity.class.getSimpleName());
        // Request codes 1, 2, 3 and 5 keep the four PendingIntents apart. PendingIntent matching
        // ignores extras, so with a shared code FLAG_UPDATE_CURRENT would merge them and the last
        // extras would win.
        remoteViews.setOnClickPendingIntent(R.id.liner_main,
                PendingIntent.getActivity(service, 1, mainIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent boostIntent = new Intent(service, PaStartActivity.class);
        boostIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        boostIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        boostIntent.putExtra(StringDecoder.decode(""), PaBoostActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_memory_speed,
                PendingIntent.getActivity(service, 2, boostIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent appManagerIntent = new Intent(service, PaStartActivity.class);
        appManagerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appManagerIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        appManagerIntent.putExtra(StringDecoder.decode(""), PaAppManagerActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_app_manage,
                PendingIntent.getActivity(service, 3, appManagerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Intent junkCleanIntent = new Intent(service, PaStartActivity.class);
        junkCleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        junkCleanIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        junkCleanIntent.putExtra(StringDecoder.decode(""), PaJunkCleanActivity.class.getSimpleName());
        remoteViews.setOnClickPendingIntent(R.id.liner_rubbish_clean,
                PendingIntent.getActivity(service, 5, junkCleanIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // Targets the receiver registered in the constructor; request code 6 keeps it apart from
        // the activity intents.
        Intent closeIntent = new Intent(closeAction);
        remoteViews.setOnClickPendingIntent(R.id.fl_close,
                PendingIntent.getBroadcast(service, 6, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.logo);
        Notification notification = builder.build();
        // Overwrites whatever flags the builder set with the ongoing flag alone, so the user
        // cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelNotification uses the same id 10002, and each rebuild replaces the existing
        // notification instead of adding another.
        manager.notify(10002, notification);
    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(10002);
    }

    /**
     * Enabling only schedules a refresh, which still depends on the switch, so enabling may show
     * nothing.
     */
    public void setNotificationEnabled(boolean enabled) {
        if (!enabled) {
            cancelNotification();
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    public void refreshNotification() {
        // ICE_CREAM_SANDWICH is API 14, so rebuilds run from API 15 on. Any exception from
        // building or posting is printed and swallowed, so a failed rebuild does not escape the
        // handler.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                showNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors from unregistering are ignored, for example when the receiver was never registered
     * below Honeycomb.
     */
    public void destroy() {
        cancelNotification();
        try {
            this.service.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        instance = null;
    }

    /**
     * Divides the given manager's batteryLevel by level in place and returns the new value: 2550
     * with level 10 becomes 255. A level of 0 throws ArithmeticException.
     */
    static int reduceLevel(BoostNotificationManager notificationManager, int level) {
        return notificationManager.batteryLevel /= level;
    }

    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Checked first and returns early, so a close tap never touches the battery fields.
            // The setting is turned off even when no instance is left.
            if (TextUtils.equals(action, closeAction)) {
                if (instance != null) {
                    instance.cancelNotification();
                    // The location string is attached to the analytics event under a single key.
                    LocationInfoBean locationInfoBean = new LocationInfoBean(PaApplication.appContext);
                    HashMap<String, String> map = new HashMap<>();
                    map.put(StringDecoder.decode(""), locationInfoBean.getLocation());
                    MobclickAgent.onEvent(PaApplication.appContext, StringConstants.EVENT_NOTIFICATION_CLOSE, map);
                }
                SettingsHelper.setNotificationEnabled(context, false);
                return;
            }

            // The action must be non-null from here on, unlike the TextUtils.equals check above.
            if (action.equals(StringDecoder.decode(""))) {
                batteryLevel = intent.getIntExtra(StringDecoder.decode(""), 0);

                // The unscaled reading is copied to PaApplication.cpuLevel before it is
                // normalised.
                PaApplication.cpuLevel = batteryLevel;
                // Zero or negative readings skip the scaling.
                if (batteryLevel > 0) {
                    // bring readings above 100 down into the percent range
                    while (batteryLevel > 100) {
                        // Example: 1234 becomes 123, then 12, and the loop stops.
                        reduceLevel(BoostNotificationManager.this, 10);
                    }

                }

                int scale = intent.getIntExtra(StringDecoder.decode(""), 0);
                if (scale > 0) {
                    // Uses integer division: level 45 of scale 50 gives 90. A missing level extra
                    // counts as 100, and a scale of 0 leaves progress unchanged instead of
                    // dividing by zero.
                    progress = intent.getIntExtra(StringDecoder.decode(""), 100) * 100 / scale;
                }
                int voltage = intent.getIntExtra(StringDecoder.decode(""), 0);
                // Converts any unit to volts: 4200 gives 4.2, 420 gives 4.2 and 4 gives 4.0.
                // Readings from 10 to 999 are taken as hundredths.
                if (voltage < 1000) {
                    if (voltage < 10) {
                        ratio = voltage / 1.0;
                    } else {
                        ratio = voltage / 100.0;
                    }
                } else {
                    ratio = voltage / 1000.0;
                }
                // Only 2 and 5 count as plugged; anything else, including the missing-extra
                // default of 1, counts as unplugged.
                switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                    case 2:
                        plugged = true;
                        break;
                    case 5:
                        plugged = true;
                        break;
                    default:
                        plugged = false;
                        break;
                }
                // charging is recomputed only while plugged, so after unplugging it keeps its last
                // value. Only 1 means charging.
                if (plugged) {
                    switch (intent.getIntExtra(StringDecoder.decode(""), 1)) {
                        case 1:
                            charging = true;
                            break;
                        case 2:
                        case 4:
                            charging = false;
                            break;
                        default:
                            charging = false;
                            break;
                    }
                }
                // Every battery broadcast schedules its own rebuild.
                handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(StringDecoder.decode(""))) {
                refreshInterval = 15;
                handler.sendEmptyMessageDelayed(1, 500);
            } else if (action.equals(StringDecoder.decode(""))) {
                // Takes the interval from an extra, or 0 when the extra is absent.
                refreshInterval = intent.getIntExtra(StringDecoder.decode(""), 0);
                handler.sendEmptyMessageDelayed(1, 500);
            }

        }
    }


}
