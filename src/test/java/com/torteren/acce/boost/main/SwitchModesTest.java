/*
 * Robolectric tests of how AdConfigUtil's switch queries combine a mode stored per switch with the
 * user's toggles in SettingsHelper. setSwitch writes a serialized TimeWindow under
 * KEY_SWITCH_PREFIX plus the index, and every assertion reads back through AdConfigUtil. Each
 * assertion therefore depends on all the writes made before it in the same method. setSwitch is
 * public and static so that SettingsTest can set modes the same way.
 */
package com.torteren.acce.boost.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.TimeWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwitchModesTest {

	/** Stores switch {@code index} (1-6) as the config would: mode 0 off, 1 on, 2 the user's toggle. */
	public static void setSwitch(int index, int mode) {
		TimeWindow window = new TimeWindow();
		window.mode = mode;
		// Only mode and endHour are set; every other TimeWindow field keeps its default.
		window.endHour = 9;
		// commit() writes synchronously, so the AdConfigUtil read that follows already sees the
		// new value.
		SettingsHelper.edit().putString(SettingsHelper.KEY_SWITCH_PREFIX + index, window.serialize()).commit();
	}

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The five results follow the order of the toggles shown in the test: lock screen, shortcut,
	 * unlock clean, notification, apk clean. Switch six is left out and checked on its own.
	 */
	private boolean[] switches() {
		return new boolean[] {AdConfigUtil.isSwitchOneOn(ctx), AdConfigUtil.isSwitchTwoOn(ctx), AdConfigUtil.isSwitchThreeOn(ctx),
				AdConfigUtil.isSwitchFourOn(ctx), AdConfigUtil.isSwitchFiveOn(ctx)};
	}

	/**
	 * Comparing strings makes a failure print the whole array, e.g. "[false, true, true, true,
	 * true]".
	 */
	private static String str(boolean[] values) {
		return java.util.Arrays.toString(values);
	}

	@Test
	public void modeZeroIsOffOneIsOnTwoFollowsOnlyItsOwnToggle() {
		// mode 0: off although every toggle is on
		SettingsHelper.setLockScreenEnabled(ctx, true);
		SettingsHelper.setShortcutEnabled(ctx, true);
		SettingsHelper.setUnlockCleanEnabled(ctx, true);
		SettingsHelper.setNotificationEnabled(ctx, true);
		SettingsHelper.setApkCleanEnabled(ctx, true);
		for (int i = 1; i <= 5; i++) {
			setSwitch(i, 0);
		}
		// A new boolean[5] is all false, so every switch must read off at mode 0.
		assertEquals(str(new boolean[5]), str(switches()));
		// mode 2: each switch follows its own toggle only
		for (int i = 1; i <= 5; i++) {
			setSwitch(i, 2);
		}
		assertEquals(str(new boolean[] {true, true, true, true, true}), str(switches()));
		// Toggles go off one at a time, so exactly one more slot turns false per step, from left
		// to right.
		SettingsHelper.setLockScreenEnabled(ctx, false);
		assertEquals(str(new boolean[] {false, true, true, true, true}), str(switches()));
		SettingsHelper.setShortcutEnabled(ctx, false);
		assertEquals(str(new boolean[] {false, false, true, true, true}), str(switches()));
		SettingsHelper.setUnlockCleanEnabled(ctx, false);
		assertEquals(str(new boolean[] {false, false, false, true, true}), str(switches()));
		SettingsHelper.setNotificationEnabled(ctx, false);
		assertEquals(str(new boolean[] {false, false, false, false, true}), str(switches()));
		SettingsHelper.setApkCleanEnabled(ctx, false);
		assertEquals(str(new boolean[5]), str(switches()));
		// mode 1: on although every toggle is off
		for (int i = 1; i <= 5; i++) {
			setSwitch(i, 1);
		}
		assertEquals(str(new boolean[] {true, true, true, true, true}), str(switches()));
		// The getter returns the stored mode itself, here 1 from setSwitch(5, 1), not an on/off
		// answer.
		assertEquals(1, AdConfigUtil.getSwitchFive(ctx));
	}

	@Test
	public void switchSixIsOnUnlessZeroAndSwitchSevenOnlyAtOne() {
		// No toggle is set in this method, yet mode 2 gives on; switch six does not follow a
		// toggle the way one to five do.
		setSwitch(6, 0);
		assertEquals(false, AdConfigUtil.isSwitchSixOn(ctx));
		setSwitch(6, 2);
		assertEquals(true, AdConfigUtil.isSwitchSixOn(ctx));
		// Switch seven is a plain int under its own key, not a TimeWindow; 2 reads as off and only
		// 1 as on.
		SettingsHelper.edit().putInt(SettingsHelper.KEY_SWITCH_7, 2).commit();
		assertEquals(false, AdConfigUtil.isSwitchSevenOn(ctx));
		SettingsHelper.edit().putInt(SettingsHelper.KEY_SWITCH_7, 1).commit();
		assertEquals(true, AdConfigUtil.isSwitchSevenOn(ctx));
	}
}
