/*
 * On each alarm broadcast, may post one of three clean-reminder notifications and then starts
 * PaNotifyBackgroundService. AdConfigUtil.isSwitchFourOn decides whether a reminder is posted, and
 * randomIndex picks its text set. All three variants use notification id 12250, so a new reminder
 * replaces any earlier one still showing. Tapping the reminder opens PaUnLockCleanActivity through
 * a PendingIntent.
 */
package com.torteren.acce.boost.desktp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.lock.unlock.PaUnLockCleanActivity;
import com.torteren.acce.boost.main.AdConfigUtil;

import java.util.Random;

public class PaAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        showCleanReminder(context, intent);
    }

    private void showCleanReminder(Context context, Intent intent) {
        // When this switch is off, no notification is built, but the service start at the end
        // still happens.
        if (AdConfigUtil.isSwitchFourOn(context)) {
            // Tapping the notification opens the clean screen
            Intent cleanIntent = new Intent(context, PaUnLockCleanActivity.class);
            // NEW_TASK is required because the activity is started from a receiver context rather
            // than from an activity.
            cleanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 4 with FLAG_UPDATE_CURRENT makes repeated alarms reuse and update one
            // PendingIntent instead of adding new ones; FLAG_IMMUTABLE keeps the holder of the
            // PendingIntent from changing the wrapped intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 4, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            int textIndex = randomIndex();
            NotificationManager mNotificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // randomIndex returns 0, 1 or 2; index 0 falls through to the else branch and uses the
            // third text set.
            if (textIndex == 1) {
                // Auto-cancel removes the notification when tapped. The default notification sound
                // plays, and the vibrate pattern waits 500 ms, then vibrates for 200 ms.
                mNotificationManager.notify(12250,
                        new NotificationCompat.Builder(context)
                                .setTicker(context.getString(R.string.notify_clean_title1))
                                .setSmallIcon(context.getApplicationInfo().icon)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                                .setContentTitle(context.getString(R.string.notify_clean_title1))
                                .setContentText(context.getString(R.string.notifyclean_summary1))
                                .setAutoCancel(true).setOngoing(false)
                                .setSound(getDefaultRingtoneUri())
                                .setVibrate(new long[]{500, 200})
                                .setContentIntent(contentIntent)
                                .build());
            } else if (textIndex == 2) {
                mNotificationManager.notify(12250,
                        new NotificationCompat.Builder(context)
                                .setTicker(context.getString(R.string.notify_clean_title2))
                                .setSmallIcon(context.getApplicationInfo().icon)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                                .setContentTitle(context.getString(R.string.notify_clean_title2))
                                .setContentText(context.getString(R.string.notifyclean_summary2))
                                .setAutoCancel(true).setOngoing(false)
                                .setSound(getDefaultRingtoneUri())
                                .setVibrate(new long[]{500, 200})
                                .setContentIntent(contentIntent)
                                .build());
            } else {
                mNotificationManager.notify(12250,
                        new NotificationCompat.Builder(context)
                                .setTicker(context.getString(R.string.notify_clean_title3))
                                .setSmallIcon(context.getApplicationInfo().icon)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
                                .setContentTitle(context.getString(R.string.notify_clean_title3))
                                .setContentText(context.getString(R.string.notifyclean_summary3))
                                .setAutoCancel(true).setOngoing(false)
                                .setSound(getDefaultRingtoneUri())
                                .setVibrate(new long[]{500, 200})
                                .setContentIntent(contentIntent)
                                .build());
            }
        }
        // Runs on every alarm, whether or not a notification was posted.
        context.startService(new Intent(context, PaNotifyBackgroundService.class));
    }

    /**
     * Resolves the user's current default notification sound; every reminder variant uses it.
     */
    public static Uri getDefaultRingtoneUri() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * nextInt(10) gives 0 to 9, and mod 3 folds these into three buckets: 0,3,6,9 give 0; 1,4,7
     * give 1; 2,5,8 give 2. Index 0 therefore comes up 4 times in 10, and 1 and 2 each 3 times in
     * 10.
     */
    public static int randomIndex() {
        return new Random().nextInt(10) % 3;
    }

}
