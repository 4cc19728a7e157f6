/*
 * Tests the home screen through the Phone harness: that its ring and tiles start the right
 * screens, and that its feature offer walks through the offered switches one visit at a time.
 * Switches are set with SwitchModesTest before launch, and the resulting choices are read back
 * from SettingsHelper. The offer test depends on order: each Apply changes what the next visit
 * shows, and a visit is made by opening settings and coming back.
 */
package com.torteren.acce.boost.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.junk.PaJunkCleanActivity;
import com.torteren.acce.boost.setting.PaSettingActivity;
import com.torteren.acce.boost.softwaremanager.PaAppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private final Phone phone = new Phone();
	/**
	 * The same application the Phone runs, so the strings and stored settings read here are the
	 * app's own.
	 */
	private final Context ctx = phone.app;


	@Test
	public void mainScreenRingsAndTilesOpenTheirScreens() {
		assertEquals(MainActivity.class, phone.launch().getClass());
		MainAnimationView ring = (MainAnimationView) phone.find("main_ani_view");
		// The ring's first two children are its background and ring images, and both must be
		// centred, not scaled.
		ImageView bgRing = (ImageView) ring.getChildAt(0);
		ImageView ringImage = (ImageView) ring.getChildAt(1);
		assertEquals(ImageView.ScaleType.CENTER, bgRing.getScaleType());
		assertEquals(ImageView.ScaleType.CENTER, ringImage.getScaleType());
		String[][] tiles = {{"main_ani_view", PaJunkCleanActivity.class.getName()},
				{"fl_junk_clean_upper", PaJunkCleanActivity.class.getName()},
				{"fl_phone_boost", PaBoostActivity.class.getName()},
				{"fl_app_manager", PaAppManagerActivity.class.getName()}};
		for (String[] tile : tiles) {
			// Each click only queues an intent, and getNextStartedActivity takes it off the queue,
			// so each tile is checked on its own while the home screen stays current.
			phone.find(tile[0]).performClick();
			assertEquals(tile[0], tile[1], shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());
		}
		// Unlike the tiles, the settings entry is followed through to its screen, and back returns
		// to the home screen.
		assertEquals(PaSettingActivity.class, phone.click("setting_entry").getClass());
		assertEquals(MainActivity.class, phone.back().getClass());
	}

	@Test
	public void featureOfferShowsFirstOfferedSwitchAndApplyTurnsOnlyItOn() {
		// Switches 3 and 4 at 2 are offered; switch 5 at 1 is not, so the APK clean toggle stays
		// off throughout.
		SwitchModesTest.setSwitch(4, 2);
		SwitchModesTest.setSwitch(3, 2);
		SwitchModesTest.setSwitch(5, 1);
		phone.launch();
		// unlock clean (switch 3) comes before the notification bar (switch 4)
		assertEquals(ctx.getString(com.torteren.acce.boost.R.string.setting_unlock_title),
				((TextView) phone.find("tv_top")).getText().toString());
		// Apply turns on only the offered switch's toggle.
		phone.click("bt_apply");
		assertTrue(SettingsHelper.isUnlockCleanEnabled(ctx));
		assertFalse(SettingsHelper.isNotificationEnabled(ctx));
		assertFalse(SettingsHelper.isApkCleanEnabled(ctx));
		// the next visit offers the notification bar, whose Apply turns on its own toggle
		phone.click("setting_entry");
		phone.back();
		assertEquals(ctx.getString(com.torteren.acce.boost.R.string.setting_notification_toggle_title),
				((TextView) phone.find("tv_top")).getText().toString());
		phone.click("bt_apply");
		assertTrue(SettingsHelper.isNotificationEnabled(ctx));
		assertFalse(SettingsHelper.isApkCleanEnabled(ctx));
		// nothing is left to offer
		phone.click("setting_entry");
		phone.back();
		// With both offered switches applied, no offer shows and its Apply button is absent.
		assertEquals(null, phone.find("bt_apply"));
	}
}
