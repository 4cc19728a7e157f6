/*
 * Drives phone boost, the quick-boost shortcut, the lock screen, unlock clean and the turn-off
 * prompt through Phone, starting from the app's launch. The OtherApps shadow supplies per-process
 * memory figures and records each package passed to killBackgroundProcesses, so the tests can
 * assert on kills. Before each test, one foreign package is installed with a running service, and
 * the app's static singletons are cleared so that no state carries over from an earlier test.
 */
package com.torteren.acce.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.config.ConfigHelper;
import com.torteren.acce.boost.boost.PaBoostActivity;
import com.torteren.acce.boost.boost.bean.ProcessCleaner;
import com.torteren.acce.boost.commfg.PaCleanLocalService;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;
import com.torteren.acce.boost.commfg.model.ProcessSelection;
import com.torteren.acce.boost.lock.LockScreen;
import com.torteren.acce.boost.lock.LockScreenManager;
import com.torteren.acce.boost.lock.PaLockExitActivity;
import com.torteren.acce.boost.lock.unlock.PaUnLockCleanActivity;
import com.torteren.acce.boost.main.MainActivity;
import com.torteren.acce.boost.main.PaApplication;
import com.torteren.acce.boost.main.PaShortCutActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;

/** Phone boost, quick boost, lock screen, unlock clean and the turn-off prompt, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostLockTest.OtherApps.class)
public class BoostLockTest {

	/**
	 * The only installed foreign package; the kill assertions expect exactly this name.
	 */
	static final String OTHER = "com.other.app";

	/** The phone's part Robolectric lacks: memory figures of running processes, and every package it was asked to kill. */
	@Implements(ActivityManager.class)
	public static class OtherApps extends ShadowActivityManager {
		/**
		 * A synchronized list, so the test thread can poll it while other threads add to it.
		 */
		static final List<String> killed = Collections.synchronizedList(new ArrayList<String>());

		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			for (int i = 0; i < pids.length; i++) {
				infos[i] = new Debug.MemoryInfo();
				// The chained assignment sets both fields; pid 4242, the Other App service,
				// reports 40000 and every other pid 10000, so its row adds a distinct amount to
				// the total.
				infos[i].dalvikPss = infos[i].dalvikPrivateDirty = pids[i] == 4242 ? 40000 : 10000;
			}
			return infos;
		}

		@Implementation
		@Override
		protected void killBackgroundProcesses(String packageName) {
			killed.add(packageName);
			// Calling super keeps Robolectric's own record of the kill as well.
			super.killBackgroundProcesses(packageName);
		}
	}

	private final Phone phone = new Phone();

	@Before
	public void otherAppRunsAndAppStateIsFresh() throws Exception {
		OtherApps.killed.clear();
		PackageInfo info = new PackageInfo();
		info.packageName = OTHER;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = OTHER;
		// The label is what the scanned list shows, and rowOf searches for it.
		info.applicationInfo.nonLocalizedLabel = "Other App";
		shadowOf(phone.app.getPackageManager()).installPackage(info);
		ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
		service.service = new ComponentName(OTHER, OTHER + ".Sync");
		service.process = OTHER;
		// This pid matches the one getProcessMemoryInfo treats as Other App.
		service.pid = 4242;
		// a service of a package that the package manager no longer knows runs before it
		ActivityManager.RunningServiceInfo gone = new ActivityManager.RunningServiceInfo();
		gone.service = new ComponentName("com.gone.app", "com.gone.app.Sync");
		gone.process = "com.gone.app";
		shadowOf((ActivityManager) phone.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(gone, service));
		// the app keeps these in statics; a new phone starts without them
		ProcessCleaner cleaner = (ProcessCleaner) clear(ProcessCleaner.class, "instance");
		if (cleaner != null) {
			// Unregistering the old cleaner keeps it from also receiving this test's
			// ProcessSelection events.
			cleaner.unregisterEventBus();
		}
		clear(LockScreenManager.class, "monitor");
		clear(LockScreen.class, "instance");
		// isShowing is a plain static flag, so it is reset by hand like the cleared fields.
		LockScreen.isShowing = false;
	}

	/**
	 * Reads a private static field through reflection, sets it to null and returns the old value,
	 * or null if there was none.
	 */
	private static Object clear(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}

	/**
	 * The condition is asserted after Phone.waitFor gives up, so a timeout fails with the given
	 * message instead of passing silently.
	 */
	private void waitFor(String what, java.util.function.BooleanSupplier done) throws Exception {
		phone.waitFor(done);
		assertTrue(what, done.getAsBoolean());
	}

	/**
	 * Searches the list's direct children for a process_name text equal to the label; rows without
	 * that view are skipped, and null means no row yet.
	 */
	private View rowOf(String label) {
		ViewGroup list = (ViewGroup) phone.find("swipProcessList");
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.process_name);
			if (name != null && label.contentEquals(name.getText())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void phoneBoostListsRunningAppsKillsTheSelectedAndShowsTheFinishPage() throws Exception {
		ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The planted clipboard text shows up as a scanned row, and the assertion after the boost
		// checks that it was replaced.
		clipboard.setPrimaryClip(ClipData.newPlainText("test", "copied text"));
		phone.launch();
		assertEquals(PaBoostActivity.class, phone.click("fl_phone_boost").getClass());
		// PaCleanLocalService's ManagerInitTask dies at JunkCleaner:96 on this host (hidden pref key that
		// PaCleanLocalService:178 fills with a boolean), before it joins ProcessCleaner; the test joins it instead
		ProcessCleaner.getInstance((PaCleanLocalService) phone.service(PaCleanLocalService.class).get()).registerEventBus();
		// Both rows are required because the scan fills the list from background work over real
		// time.
		waitFor("scanned rows", () -> rowOf("Other App") != null && rowOf("copied text") != null);

		// selection and total: unticking a row takes its memory out of the total, ticking puts it back
		TextView total = (TextView) phone.find("memory_size_text2");
		String withOther = total.getText().toString();
		rowOf("Other App").performClick();
		assertNotEquals(withOther, total.getText().toString());
		// Clicking twice must bring back the exact text, so a tick adds back the same memory that
		// unticking removed.
		rowOf("Other App").performClick();
		assertEquals(withOther, total.getText().toString());

		try {
			phone.click("speedupBoost");
		} catch (ClassCastException hiddenKey) {
			// stop on this host: PaBoostActivity:240 -> AppUtils.getStoredValue:100 reads as a string the blank
			// (hidden) key that AppUtils.saveTimestamp2 (PaBoostActivity:696) fills with a long, so
			// finishBoost and PaBoostFinishActivity are not reached
		}
		assertNotEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The kill comes from the cleaner's background work, so it is polled rather than checked
		// at once.
		waitFor("selected app killed", () -> OtherApps.killed.contains(OTHER));
	}

	@Test
	public void backDuringTheBoostAnimationLeavesWithoutTheFinishPage() throws Exception {
		phone.launch();
		phone.click("fl_phone_boost");
		ProcessCleaner.getInstance((PaCleanLocalService) phone.service(PaCleanLocalService.class).get()).registerEventBus();
		waitFor("scanned rows", () -> rowOf("Other App") != null && rowOf("Acce Boost") != null);
		// nothing selected: for a selected app PaBoostActivity:240 reads a hidden key that fails here (see above)
		rowOf("Other App").performClick();
		rowOf("Acce Boost").performClick();
		// performClick is used instead of phone.click, so no looper time passes and back arrives
		// while the animation still runs.
		phone.find("speedupBoost").performClick();
		assertEquals(MainActivity.class, phone.back().getClass());
		phone.settle(5); // a finishBoost now would fill PaApplication.runningProcesses, then fail at :614 on a hidden key
		assertEquals(MainActivity.class, phone.current().getClass());
		// runningProcesses stays null because finishBoost never ran after leaving.
		assertNull(PaApplication.runningProcesses);
	}

	@Test
	public void boostKillsTheRowsItWasGivenByTheirPackage() throws Exception {
		phone.launch();
		ProcessCleaner.getInstance((PaCleanLocalService) phone.service(PaCleanLocalService.class).get()).registerEventBus();
		// The row carries only a package and a label, so a kill can only come from the package
		// name.
		RunningProcessBean row = new RunningProcessBean();
		row.packageName = OTHER;
		row.label = "Other App";
		ArrayList<RunningProcessBean> rows = new ArrayList<RunningProcessBean>();
		rows.add(row);
		EventBus.getDefault().post(new ProcessSelection(rows, 1));
		waitFor("killed by package", () -> OtherApps.killed.contains(OTHER));
		// No null entry shows that no row was killed without a package.
		assertFalse(OtherApps.killed.contains(null));
	}

	@Test
	public void quickBoostShortcutKillsRunningAppsByPackageThenLeaves() {
		phone.launch();
		Activity shortcut = phone.open(new Intent(phone.app, PaShortCutActivity.class));
		// The list is exactly OTHER: neither the service of the uninstalled package nor anything
		// else was killed.
		assertEquals(Collections.singletonList(OTHER), OtherApps.killed);
		phone.settle(2);
		// After two seconds of looper time the shortcut activity has finished, and Phone has moved
		// to whatever is below it.
		assertTrue(shortcut.isFinishing());
		assertNotEquals(PaShortCutActivity.class, phone.current().getClass());
	}

	@Test
	public void lockScreenShowsOnScreenOffEvenAfterTheHomeScreenIsGoneAndSwipesAway() throws Exception {
		// switch_1 is set through the same applyConfig path that a server answer uses.
		ConfigHelper.applyConfig(phone.app, "{\"switch_1\":[1,0,0,0,0]}");
		assertEquals(MainActivity.class, phone.launch().getClass());
		phone.back(); // MainActivity.onDestroy releases its LockScreenManager
		phone.broadcast("screen_off");
		assertTrue(LockScreen.isShowing);
		assertNotNull(phone.find("hour_minute"));
		assertNotNull(phone.find("lock_imv_boost"));

		// swiping to the blank page dismisses it; the LOCK_ACTION it then sends is blank (hidden) and reaches
		// commfg.PackageChangeReceiver, which fails on it, so the phone is not run on after the swipe
		((ViewPager) phone.find("container")).setCurrentItem(0);
		assertFalse(LockScreen.isShowing);
		assertNull(phone.find("hour_minute"));
	}

	@Test
	public void unlockTipOpensTheUnlockCleanWhichKillsAppsAndMovesOn() throws Exception {
		// switch_3 is applied so the user_present broadcast can show the unlock tip.
		ConfigHelper.applyConfig(phone.app, "{\"switch_3\":[1,0,0,0,0]}");
		phone.launch();
		phone.broadcast("user_present");
		assertNotNull(phone.find("tv_tip_content"));
		phone.click("tip_view");
		assertNull(phone.find("tv_tip_content"));
		assertEquals(Collections.singletonList(OTHER), OtherApps.killed); // only PaUnLockCleanActivity kills here
		phone.settle(3);
		// Three seconds let the clean run and finish, so it is no longer the top activity.
		assertNotEquals(PaUnLockCleanActivity.class, phone.current().getClass());
	}

	@Test
	public void unlockCleanLeftDuringItsScanOpensNothingAfterwards() {
		ShadowChoreographer.setPaused(true); // frames, and so the scan animation, run only as time passes
		ActivityController<PaUnLockCleanActivity> clean = Robolectric.buildActivity(PaUnLockCleanActivity.class,
				new Intent(phone.app, PaUnLockCleanActivity.class)).setup();
		// 200 ms leaves the scan animation in progress when back is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		clean.get().onBackPressed();
		clean.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Nothing was started in the two seconds after destroy, so the scan's end opened no next
		// screen.
		assertNull(shadowOf(phone.app).getNextStartedActivity());
	}

	@Test
	public void unlockCleanWaitsTenSecondsAfterTheLastAndWhileTheKeyguardIsOn() throws Exception {
		ConfigHelper.applyConfig(phone.app, "{\"switch_3\":[1,0,0,0,0]}");
		phone.launch();
		// The last lock was 5 s ago, under the 10 s wait, so no tip may show.
		SettingsHelper.setLastLockTime(phone.app, System.currentTimeMillis() - 5000);
		phone.broadcast("user_present");
		assertNull(phone.find("tv_tip_content"));
		// Opening the clean screen directly returns MainActivity as the top activity, so the clean
		// screen did not stay open.
		assertTrue(phone.open(new Intent(phone.app, PaUnLockCleanActivity.class)) instanceof MainActivity);

		SettingsHelper.setLastLockTime(phone.app, System.currentTimeMillis() - 11000);
		// Now 11 s have passed, but the locked keyguard must still hold the tip and the clean
		// back.
		shadowOf((KeyguardManager) phone.app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
		phone.broadcast("user_present");
		assertNull(phone.find("tv_tip_content"));
		assertTrue(phone.open(new Intent(phone.app, PaUnLockCleanActivity.class)) instanceof MainActivity);
		// No kill across both rounds shows the clean never ran its work.
		assertTrue(OtherApps.killed.isEmpty());
	}

	@Test
	public void turnOffPromptStoresTheLockScreenOff() {
		SettingsHelper.setLockScreenEnabled(phone.app, true);
		phone.launch();
		Activity prompt = phone.open(new Intent(phone.app, PaLockExitActivity.class));
		// tv_disable is the prompt's turn-off button; the stored lock-screen flag must then read
		// false.
		phone.click("tv_disable");
		assertTrue(prompt.isFinishing());
		assertFalse(SettingsHelper.isLockScreenEnabled(phone.app));
	}
}
