/*
 * Reads seven feature switches from stored settings. Switches one to five each parse a stored
 * string into a TimeWindow and use its mode: 0 forces the switch off, 1 forces it on, and any
 * other mode defers to a matching user setting in SettingsHelper. Switch six counts as on for any
 * nonzero mode, and switch seven is on only when its stored int equals 1. The getSwitch methods
 * return the raw mode so callers such as BaseFinishActivity can test for mode 2 themselves.
 */
package com.torteren.acce.boost.main;

import android.content.Context;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.TimeWindow;

public class AdConfigUtil {
	// 第一个开关
	public static boolean isSwitchOneOn(Context context) {
		// Example: mode 2 here makes the result follow the lock-screen setting, while mode 0
		// returns false even if that setting is enabled.
		int switchOne = getSwitchOne(context);
		boolean switchOneIsOn;
		switch (switchOne) {
		case 0:
			switchOneIsOn = false;
			break;
		case 1:
			switchOneIsOn = true;
			break;
		default:
			switchOneIsOn = SettingsHelper.isLockScreenEnabled(context);
			break;
		}
		return switchOneIsOn;
	}
	public static int getSwitchOne(Context context) {
		String pref1 = SettingsHelper.getSwitchOneWindow(context);
		// A new TimeWindow is parsed on every call with no caching, so a changed stored string
		// takes effect on the next call.
		return new TimeWindow(pref1).mode;
	}
	// 第二个开关
	public static boolean isSwitchTwoOn(Context context) {
		int switchTwo = getSwitchTwo(context);
		boolean switchTwoIsOn;
		switch (switchTwo) {
		case 0:
			switchTwoIsOn = false;
			break;
		case 1:
			switchTwoIsOn = true;
			break;
		default:
			switchTwoIsOn = SettingsHelper.isShortcutEnabled(context);
			break;
		}
		return switchTwoIsOn;
	}
	public static int getSwitchTwo(Context context) {
		String pref2 = SettingsHelper.getSwitchTwoWindow(context);
		return new TimeWindow(pref2).mode;
	}
	// 第三个开关
	public static boolean isSwitchThreeOn(Context context) {
		int switchThree = getSwitchThree(context);
		boolean switchThreeIsOn;
		switch (switchThree) {
		case 0:
			switchThreeIsOn = false;
			break;
		case 1:
			switchThreeIsOn = true;
			break;
		default:
			switchThreeIsOn = SettingsHelper.isUnlockCleanEnabled(context);
			break;
		}
		return switchThreeIsOn;
	}

	public static int getSwitchThree(Context context) {
		String pref3 = SettingsHelper.getSwitchThreeWindow(context);
		return new TimeWindow(pref3).mode;
	}
	// 第四个开关
	public static boolean isSwitchFourOn(Context context) {
		int switchFour = getSwitchFour(context);
		boolean switchFourIsOn;
		switch (switchFour) {
		case 0:
			switchFourIsOn = false;
			break;
		case 1:
			switchFourIsOn = true;
			break;
		default:
			switchFourIsOn = SettingsHelper.isNotificationEnabled(context);
			break;
		}
		return switchFourIsOn;
	}
	public static int getSwitchFour(Context context) {
		String pref4 = SettingsHelper.getSwitchFourWindow(context);
		return new TimeWindow(pref4).mode;
	}
	// 第五个开关
	public static boolean isSwitchFiveOn(Context context) {
		int switchFive = getSwitchFive(context);
		boolean switchFiveIsOn;
		switch (switchFive) {
		case 0:
			switchFiveIsOn = false;
			break;
		case 1:
			switchFiveIsOn = true;
			break;
		default:
			switchFiveIsOn = SettingsHelper.isApkCleanEnabled(context);
			break;
		}
		return switchFiveIsOn;
	}
	public static int getSwitchFive(Context context) {
		String pref5 = SettingsHelper.getSwitchFiveWindow(context);
		return new TimeWindow(pref5).mode;
	}
	// 第六个开关
	public static boolean isSwitchSixOn(Context context) {
		String pref6 = SettingsHelper.getSwitchSixWindow(context);
		int switchSix = new TimeWindow(pref6).mode;
		// Unlike switches one to five there is no fallback to a user setting: mode 1, mode 2 or
		// any other nonzero mode all count as on.
		return !(switchSix == 0);
	}
	// 第七个开关
	public static boolean isSwitchSevenOn(Context context) {
		// Reads a plain stored int rather than a TimeWindow mode; any value other than 1,
		// including 2, reads as off.
		return SettingsHelper.getSwitchSeven(context) == 1;
	}
}
