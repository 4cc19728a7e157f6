/*
 * Robolectric tests that drive PaSettingActivity through the Phone helper: launch, open settings
 * through setting_entry, then click views found by id name. After each click the tests check the
 * stored SettingsHelper toggles, the switch image shown, the ToggleState events posted on the
 * default EventBus, a started service and a sent broadcast. Which toggle rows exist depends on the
 * switch modes, which are written first with SwitchModesTest.setSwitch.
 */
package com.torteren.acce.boost.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.PaSupportService;
import com.torteren.acce.boost.commfg.model.ToggleState;
import com.torteren.acce.boost.main.SwitchModesTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Phone phone = new Phone();
	/**
	 * Initialised from phone, so it must stay declared after the phone field.
	 */
	private final Context ctx = phone.app;

	/**
	 * Records the enabled flag of each ToggleState in the order it arrives; the test registers it
	 * on the default bus and removes it in finally, so it collects nothing outside that test.
	 */
	public static class Listener {
		public final List<Boolean> states = new ArrayList<>();

		@Subscribe
		public void on(ToggleState state) {
			states.add(state.getEnabled());
		}
	}

	/**
	 * Joins all five stored toggles into one string, so a single assertEquals shows every one of
	 * them, e.g. "lock=true shortcut=true unlock=true notification=false apk=true".
	 */
	private String toggles() {
		return "lock=" + SettingsHelper.isLockScreenEnabled(ctx) + " shortcut=" + SettingsHelper.isShortcutEnabled(ctx)
				+ " unlock=" + SettingsHelper.isUnlockCleanEnabled(ctx) + " notification=" + SettingsHelper.isNotificationEnabled(ctx)
				+ " apk=" + SettingsHelper.isApkCleanEnabled(ctx);
	}

	private boolean shownOn(String id) {
		ImageView image = (ImageView) phone.find(id);
		// Relies on drawables loaded from the same resource sharing one ConstantState, so equality
		// means the image shows switch_on.
		return image.getDrawable().getConstantState() == ctx.getDrawable(R.drawable.switch_on).getConstantState();
	}

	private void openSettings(boolean shortcutOn) {
		phone.launch();
		// stored after the start: with the shortcut on, the start would create it (stopped there by a hidden preference type)
		SettingsHelper.setShortcutEnabled(ctx, shortcutOn);
		phone.click("setting_entry");
		// Later find and click calls act on the current activity, so the screen is checked to be
		// settings first.
		assertEquals(PaSettingActivity.class, phone.current().getClass());
	}

	@Test
	public void eachToggleFlipsOnlyItsOwnStoredSetting() {
		// Mode 2 on all five makes each switch follow its own toggle, as SwitchModesTest shows.
		for (int i = 1; i <= 5; i++) {
			SwitchModesTest.setSwitch(i, 2);
		}
		SettingsHelper.setLockScreenEnabled(ctx, true);
		SettingsHelper.setUnlockCleanEnabled(ctx, true);
		SettingsHelper.setNotificationEnabled(ctx, true);
		SettingsHelper.setApkCleanEnabled(ctx, true);
		openSettings(true);
		// Presses cancel until no view with bt_apply is found, so no dialog shown on opening is
		// left in front of the toggles.
		while (phone.find("bt_apply") != null) {
			phone.click("bt_cancle");
		}
		Listener listener = new Listener();
		// Registered only after those dialogs are gone, so only the clicks below are recorded.
		EventBus.getDefault().register(listener);
		try {
			phone.click("img_notification_off_on");
			assertEquals("lock=true shortcut=true unlock=true notification=false apk=true", toggles());
			// Exactly one event, from the notification click. The "[false, true]" check below then
			// shows that the apk, unlock and lock clicks posted nothing.
			assertEquals("[false]", listener.states.toString());
			assertEquals(false, shownOn("img_notification_off_on"));
			phone.click("f1_appclean_img_off_on");
			assertEquals("lock=true shortcut=true unlock=true notification=false apk=false", toggles());
			assertEquals(false, shownOn("f1_appclean_img_off_on"));
			phone.click("img_unlock_off_on");
			assertEquals("lock=true shortcut=true unlock=false notification=false apk=false", toggles());
			phone.click("img_off_on");
			assertEquals("lock=false shortcut=true unlock=false notification=false apk=false", toggles());
			// turning back on: notification posts its state, lock starts the lock-screen monitor's service
			phone.click("img_notification_off_on");
			assertEquals("[false, true]", listener.states.toString());
			assertEquals(true, shownOn("img_notification_off_on"));
			phone.find("img_off_on").performClick();
			assertEquals(PaSupportService.class.getName(), shadowOf(phone.app).getNextStartedService().getComponent().getClassName());
			assertEquals("lock=true shortcut=true unlock=false notification=true apk=false", toggles());
			// shortcut off sends the removal broadcast (not delivered here: its blank action would reach
			// PaCleanLocalService's PackageChangeReceiver, whose actions are blank too)
			int broadcasts = shadowOf(phone.app).getBroadcastIntents().size();
			phone.find("img_short_off_on").performClick();
			assertEquals("lock=true shortcut=false unlock=false notification=true apk=false", toggles());
			assertEquals(broadcasts + 1, shadowOf(phone.app).getBroadcastIntents().size());
			assertEquals(false, shownOn("img_short_off_on"));
		} finally {
			EventBus.getDefault().unregister(listener);
		}
	}

	@Test
	public void toggleRowsShowOnlyForSwitchValueTwoAndAboutShowsVersion() {
		// Only switch four is at mode 2, so only its notification row may exist. Switch one at
		// mode 1 shows that being on is not enough to show a row.
		SwitchModesTest.setSwitch(1, 1);
		SwitchModesTest.setSwitch(4, 2);
		openSettings(false);
		assertNotNull(phone.find("rl_notification_on_off"));
		for (String row : new String[] {"rl_boost_charge_on_off", "rl_short_cut_on_off", "rl_unlock_on_off", "rl_apk_clean_on_off"}) {
			assertNull(row, phone.find(row));
		}
		phone.click("rl_about");
		assertEquals(PaAboutActivity.class, phone.current().getClass());
		// The about screen's version text must read 1.0.
		assertEquals("1.0", ((TextView) phone.find("tv_version_name")).getText().toString());
		// Clicking the title must go back to the settings screen.
		phone.click("ll_title");
		assertEquals(PaSettingActivity.class, phone.current().getClass());
	}
}
