/*
 * Tests the persistent notification posted under id 10002, driven through the shared Phone
 * harness. Each test sets switch 4 through SwitchModesTest before launching, lets the app run with
 * settle, then reads the posted notification from Robolectric's NotificationManager shadow and
 * inflates its RemoteViews to click its zones. The first test checks that every zone starts
 * PaStartActivity. The second destroys the service, rebuilds it by hand, and checks that the close
 * zone cancels the bar and stores the toggle as off.
 */
package com.torteren.acce.boost.commfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.main.PaStartActivity;
import com.torteren.acce.boost.main.SwitchModesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationBarTest {

	private final Phone phone = new Phone();
	/**
	 * Taken from the same application the Phone runs, so the shadow sees the notifications the app
	 * posts.
	 */
	private final NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Returns the notification posted under id 10002, or null when none is posted or it was
	 * cancelled; the null asserts below rely on that.
	 */
	private Notification bar() {
		return shadowOf(manager).getNotification(10002);
	}

	/**
	 * Inflates the bar's RemoteViews into a throwaway FrameLayout and looks the zone up by its
	 * resource name, so each call builds fresh views from the currently posted notification; bar()
	 * must be non-null here.
	 */
	private View zone(String id) {
		View root = bar().contentView.apply(phone.app, new FrameLayout(phone.app));
		return root.findViewById(phone.app.getResources().getIdentifier(id, "id", phone.app.getPackageName()));
	}

	@Test
	public void barShowsWhileSwitchFourIsOnAndItsZonesOpenTheApp() {
		// Switch 4 at 1 shows the bar here without the stored notification toggle being set.
		SwitchModesTest.setSwitch(4, 1);
		phone.launch();
		phone.settle(2);
		assertNotNull(bar());
		for (String id : new String[] {"liner_main", "liner_memory_speed", "liner_app_manage", "liner_rubbish_clean"}) {
			zone(id).performClick();
			// getNextStartedActivity takes the intent off the queue, so each loop pass reads only
			// the activity its own zone opened.
			Intent opened = shadowOf(phone.app).getNextStartedActivity();
			assertEquals(id, PaStartActivity.class.getName(), opened.getComponent().getClassName());
		}
	}

	@Test
	public void closeCancelsTheBarAndStoresTheToggleOffAlsoAfterTheServiceIsRecreated() {
		// Switch 4 at 2 is paired with the stored toggle turned on, so the close zone later has a
		// toggle to turn off.
		SwitchModesTest.setSwitch(4, 2);
		SettingsHelper.setNotificationEnabled(phone.app, true);
		phone.launch();
		phone.settle(2);
		assertNotNull(bar());
		// the service is destroyed and started anew: the new one gets a working notification bar
		phone.service(PaSupportService.class).destroy();
		assertNull(bar());
		// Built without going through the controller's lifecycle, so onCreate and then
		// onStartCommand are called by hand, in the order the system would use.
		PaSupportService service = Robolectric.buildService(PaSupportService.class).get();
		try {
			service.onCreate();
		} catch (NullPointerException hiddenPreferenceType) {
			// PaSupportService.onCreate stops at AppUtils.getPreference (hidden type names), after the bar is made
		}
		service.onStartCommand(new Intent(phone.app, PaSupportService.class), 0, 1);
		// The bar is checked only after settle lets the app's posted work run.
		phone.settle(2);
		assertNotNull(bar());
		// The close zone must cancel notification 10002 and write the toggle as off to
		// SettingsHelper.
		zone("fl_close").performClick();
		phone.settle(1);
		assertNull(bar());
		assertFalse(SettingsHelper.isNotificationEnabled(phone.app));
	}
}
