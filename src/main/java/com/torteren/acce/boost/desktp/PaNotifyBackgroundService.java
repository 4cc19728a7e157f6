/*
 * Each start sets a one-shot wall-clock alarm four hours ahead that broadcasts to PaAlarmReceiver,
 * then the service stops itself.
 */
package com.torteren.acce.boost.desktp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Schedules the next clean reminder (PaAlarmReceiver), which starts this service again.
 */
public class PaNotifyBackgroundService extends Service {

    // time between two clean reminders
    private static final long REMIND_INTERVAL = 4 * 60 * 60 * 1000L;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The same request code and target with FLAG_UPDATE_CURRENT give an equal PendingIntent,
        // so a new alarm replaces any pending one.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, PaAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC does not wake the device, so the alarm is delivered when the device next wakes.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + REMIND_INTERVAL, reminder);
        // stopSelf(startId) stops only if no newer start request has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
