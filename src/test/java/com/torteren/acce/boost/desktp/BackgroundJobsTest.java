/*
 * Tests the app's background paths: the clean-reminder alarm, the boot and app-change broadcasts,
 * and the cleaning service's registrations. Alarms and started services are read back through
 * Robolectric's shadows of the Phone's application. The shared switches are set through
 * SwitchModesTest before the code under test runs. The alarm test depends on order: it first fires
 * the alarm with switch 4 off, then turns the switch on and fires the alarm that the first firing
 * rescheduled.
 */
package com.torteren.acce.boost.desktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.outer.PaAppChangeReceiver;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.PaSupportService;
import com.torteren.acce.boost.commfg.PackageChangeReceiver;
import com.torteren.acce.boost.lock.unlock.PaUnLockCleanActivity;
import com.torteren.acce.boost.main.SwitchModesTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private final Phone phone = new Phone();

	/**
	 * Scans the receivers registered on the application and returns the first
	 * PackageChangeReceiver, or null when none is registered; the last test uses that null to see
	 * that destroying the service unregistered it.
	 */
	private PackageChangeReceiver labelReceiver() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(phone.app).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			if (receiver instanceof PackageChangeReceiver) {
				return (PackageChangeReceiver) receiver;
			}
		}
		return null;
	}

	@Test
	public void cleanReminderAlarmPostsANotificationOnlyWhileSwitchFourIsOn() throws Exception {
		phone.launch();
		// The alarm manager is taken from the running PaNotifyBackgroundService, which launch must
		// already have started.
		AlarmManager alarms = (AlarmManager) phone.service(PaNotifyBackgroundService.class).get().getSystemService(Context.ALARM_SERVICE);
		NotificationManager notifications = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Launching has already scheduled the reminder, and its PendingIntent targets
		// PaAlarmReceiver.
		assertEquals(PaAlarmReceiver.class.getName(),
				shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// switch 4 off: the alarm only schedules the next one
		android.app.PendingIntent alarm = shadowOf(alarms).peekNextScheduledAlarm().operation;
		// Cancelled before being sent, so the later peekNextScheduledAlarm can only find an alarm
		// that the receiver itself scheduled.
		alarms.cancel(alarm);
		alarm.send();
		phone.settle(1);
		// Id 12250 is the reminder notification; none is posted while switch 4 is off.
		assertNull(shadowOf(notifications).getNotification(12250));
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		// switch 4 on: the reminder opens the unlock clean screen
		SwitchModesTest.setSwitch(4, 1);
		// Fires the alarm rescheduled in the previous step, now with switch 4 on.
		shadowOf(alarms).peekNextScheduledAlarm().operation.send();
		phone.settle(1);
		Notification reminder = shadowOf(notifications).getNotification(12250);
		assertEquals(PaUnLockCleanActivity.class.getName(),
				shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void bootStartsTheSupportService() {
		phone.broadcast("boot");
		assertNotNull(phone.service(PaSupportService.class));
	}

	@Test
	public void appChangeStartsTheSupportServiceOnlyWhenSwitchFiveLetsIt() {
		// delivered to the manifest receiver as the phone does (Robolectric leaves this implicit broadcast undelivered)
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.x"));
		// Cleared so that each getNextStartedService below sees only what the receiver has just
		// started.
		shadowOf(phone.app).clearStartedServices();
		new PaAppChangeReceiver().onReceive(phone.app, removed);
		// With switch 5 unset, and then at 2 with the APK clean toggle off, the receiver starts no
		// service.
		assertNull(shadowOf(phone.app).getNextStartedService());
		SwitchModesTest.setSwitch(5, 2);
		new PaAppChangeReceiver().onReceive(phone.app, removed);
		assertNull(shadowOf(phone.app).getNextStartedService());
		// At switch 5 value 2, the stored APK clean toggle is what lets the receiver start the
		// service.
		SettingsHelper.setApkCleanEnabled(phone.app, true);
		new PaAppChangeReceiver().onReceive(phone.app, removed);
		assertEquals(PaSupportService.class.getName(), shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
		SettingsHelper.setApkCleanEnabled(phone.app, false);
		// At switch 5 value 1, the service starts even with the toggle off.
		SwitchModesTest.setSwitch(5, 1);
		new PaAppChangeReceiver().onReceive(phone.app, removed);
		assertEquals(PaSupportService.class.getName(), shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void cleanServiceFollowsPackagesWhileAliveAndLetsGoWhenDestroyed() {
		phone.launch();
		PaCleanLocalService service = (PaCleanLocalService) phone.service(PaCleanLocalService.class).get();
		// A reference comparison: the receiver must hold this very service instance.
		assertTrue(labelReceiver().cleanService == service);
		assertTrue(EventBus.getDefault().isRegistered(service));
		// Destroying the service must both unregister the receiver and take the service off the
		// default EventBus.
		phone.service(PaCleanLocalService.class).destroy();
		assertNull(labelReceiver());
		assertFalse(EventBus.getDefault().isRegistered(service));
	}
}
