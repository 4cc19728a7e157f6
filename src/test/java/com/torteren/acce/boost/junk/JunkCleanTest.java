/*
 * Tests the junk clean end to end through the Phone harness and by posting events straight onto
 * the default EventBus. JunkItemHolder posts act as the scan's finds, five CountHolder posts act
 * as the scan parts finishing, and JunkHolder posts of type 1 act as clean orders for the cleaning
 * service. Each test that opens the junk screen records it in opened so the After hook can take it
 * off the bus. Entries added to the static excludedCachePaths are removed in finally blocks so
 * they do not reach later tests.
 */
package com.torteren.acce.boost.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.model.CountHolder;
import com.torteren.acce.boost.commfg.model.JunkItemHolder;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.commfg.util.PackageCleaner;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.JunkEntry;
import com.torteren.acce.boost.jfgsd.model.JunkHolder;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.jfgsd.model.JunkStats;
import com.torteren.acce.boost.jfgsd.model.JunkSubGroup;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;
import com.torteren.acce.boost.jfgsd.model.PackageListJunk;
import com.torteren.acce.boost.jfgsd.model.PlainJunk;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The junk clean from the main screen. PaJunkCleanActivity.onCreate stops at :560 (AppUtils.getSavedTimestamp reads
 * its pref through hidden type names), and ScanInitializer never gets ready (ConfigCache's hidden rule file), so the
 * scan threads never run here: these tests post what JunkScanner and JCResultFragment post, into the app's own
 * screen and service.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

	/** The junk screen that onCreate's stop left registered on the bus; it must not hear the next test's events. */
	private Activity opened;

	@After
	public void closeOpenedScreen() {
		// Only a screen still on the bus is unregistered; backing out already takes a screen off,
		// as the first test checks.
		if (opened != null && EventBus.getDefault().isRegistered(opened)) {
			EventBus.getDefault().unregister(opened);
		}
	}

	/**
	 * The constructor takes no state, so state is set afterwards; states 1 and 2 pick how a row is
	 * added below.
	 */
	private static JunkItem item(int type, long size, String pkg, String label, String path, int state) {
		JunkItem item = new JunkItem(type, null, size, pkg, 2, true, null, label, path, null);
		item.state = state;
		return item;
	}

	/**
	 * Creates the parent folders and writes 10 bytes, so each file is non-empty; an existing file
	 * is overwritten.
	 */
	private static File file(File parent, String name) throws Exception {
		File f = new File(parent, name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[10]);
		}
		return f;
	}

	@Test
	public void scanResultsAreGroupedByTypeAndTheResultPageShowsWhenAllFiveAreDone() {
		Phone phone = new Phone();
		phone.launch();
		PaJunkCleanActivity screen = (PaJunkCleanActivity) phone.click("fl_junk_clean_upper");
		opened = screen;
		// A row whose label is in excludedCachePaths is added unselected; the static entry is
		// removed in finally.
		PaJunkCleanActivity.excludedCachePaths.add("unchecked");
		try {
			EventBus bus = EventBus.getDefault();
			// Three type-2 cache rows, one type-1 APK of 3L << 30 = 3,221,225,472 bytes, two
			// type-5 rows for one package and one type-10 row. Types 2, 1, 5 and 10 land in
			// junkGroups 0 to 3, as asserted below.
			bus.post(new JunkItemHolder(item(2, 100, "pkg.a", "checked", "/x/a", 2)));
			bus.post(new JunkItemHolder(item(2, 50, "pkg.b", "unchecked", "/x/b", 2)));
			bus.post(new JunkItemHolder(item(2, 40, "pkg.c", "C", "/x/c/cache", 1)));
			bus.post(new JunkItemHolder(item(1, 3L << 30, null, "1.0", "/x/old.apk", 2)));
			bus.post(new JunkItemHolder(item(5, 30, "Gone", "pkg.gone", "/x/r1", 2)));
			bus.post(new JunkItemHolder(item(5, 30, "Gone", "pkg.gone", "/x/r2", 2)));
			bus.post(new JunkItemHolder(item(10, 20, null, "logs", "/x/l", 2)));
			// Counts 1 to 5 mark the five scan parts done; the result page is expected only after
			// the fifth.
			for (int done = 1; done <= 5; done++) {
				bus.post(new CountHolder(done));
			}
			phone.settle(1);
		} finally {
			PaJunkCleanActivity.excludedCachePaths.remove("unchecked");
		}

		MergingJunkGroup cache = (MergingJunkGroup) screen.junkGroups.get(0);
		assertEquals(3, cache.getJunks().size());
		// pkg.c's row, the one with state 1, is added as a JunkSubGroup and comes third of the
		// three.
		assertTrue(cache.getJunks().get(2) instanceof JunkSubGroup);
		// Worked numbers: total 100 + 50 + 40 = 190. Only the 100-byte "checked" row counts as
		// selected, because "unchecked" is excluded by label and pkg.c's row has state 1.
		assertEquals(190, ((JunkStats) cache.getData()).totalSize);
		assertEquals(100, ((JunkStats) cache.getData()).selectedSize);
		assertEquals(1, ((MergingJunkGroup) screen.junkGroups.get(1)).getJunks().size());
		PackageListJunk residual = (PackageListJunk) ((MergingJunkGroup) screen.junkGroups.get(2)).getJunks().get(0);
		// The two residual rows of pkg.gone merge into one PackageListJunk that lists both paths.
		assertEquals(Arrays.asList("/x/r1", "/x/r2"), residual.getNames());
		assertEquals(1, ((MergingJunkGroup) screen.junkGroups.get(3)).getJunks().size());
		// The 3 GiB APK dominates the total, so the headline number reads "3"; the APK line shows
		// the same bytes as formatted by FormatUtils.
		assertEquals("3", ((TextView) phone.find("junk_size_text")).getText().toString());
		assertEquals(FormatUtils.formatSize(screen, 3L << 30), ((TextView) screen.findViewById(R.id.spare_apk_size)).getText().toString());
		assertNotNull(phone.find("junk_clear_bottom_button"));
		assertNotNull(phone.find("jc_result_box"));

		// Backing out must take the screen off the bus, which is why the After hook only
		// unregisters a screen that is still registered.
		phone.back();
		assertFalse(EventBus.getDefault().isRegistered(screen));
	}

	/** Lets the app run until PaCleanLocalService's JunkCleaner is on the bus. */
	private static void waitForCleaner(Phone phone) {
		// Gives up after 25 steps of one unit each; the test then goes on, and its file asserts
		// show whether the cleaner ran.
		for (int i = 0; i < 25 && !EventBus.getDefault().hasSubscriberForEvent(JunkHolder.class); i++) {
			phone.settle(1);
		}
	}

	@Test
	public void theCleanDeletesEachCheckedRowsFiles() throws Exception {
		Phone phone = new Phone();
		phone.launch();
		waitForCleaner(phone);
		// An APK, a residual folder three levels deep, an app cache folder with a nested file, and
		// keep.txt, which no row names.
		File root = new File(Environment.getExternalStorageDirectory(), "junktest");
		File apk = file(root, "old.apk");
		File residual = new File(root, "gone");
		file(residual, "a/b/c.dat");
		File cacheDir = new File(root, "app/cache");
		file(cacheDir, "img/1.png");
		File kept = file(root, "keep.txt");

		PlainJunk plain = new PlainJunk();
		plain.setData(item(1, 10, null, "1.0", apk.getPath(), 2));
		PackageListJunk list = new PackageListJunk();
		list.setData(item(5, 30, "Gone", "pkg.gone", residual.getPath(), 2));
		list.getNames().add(residual.getPath());
		JunkSubGroup group = new JunkSubGroup();
		group.setData(item(2, 10, "pkg.app", "App", cacheDir.getPath(), 1));
		JunkEntry child = new JunkEntry();
		// The entry's packageName holds the cache folder's path, and that folder is what the clean
		// deletes.
		child.packageName = cacheDir.getPath();
		group.addItem(child);
		for (BaseJunk junk : new BaseJunk[] {plain, list, group}) {
			JunkHolder holder = new JunkHolder();
			// Type 1 is the clean order, and each holder carries a single row.
			holder.setType(1);
			holder.setJunk(junk);
			EventBus.getDefault().post(holder);
		}
		phone.settle(1);

		// All three named paths are gone, including the whole residual and cache folders with
		// their nested files, while keep.txt stays.
		assertFalse(apk.exists());
		assertFalse(residual.exists());
		assertFalse(cacheDir.exists());
		assertTrue(kept.exists());
	}

	@Test
	public void theCleanButtonDeletesTheCheckedRowsOfEveryGroup() throws Exception {
		Phone phone = new Phone();
		phone.launch();
		waitForCleaner(phone);
		PaJunkCleanActivity screen = (PaJunkCleanActivity) phone.click("fl_junk_clean_upper");
		opened = screen;
		// the phone takes the screen on from where onCreate's stop left it (started, resumed), so that its result list runs
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStart", ClassParameter.from(String.class, "test"));
		ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume",
				ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
		File root = new File(Environment.getExternalStorageDirectory(), "junkgroups");
		File cache = file(root, "app/cache.dat");
		File apk = file(root, "old.apk");
		PaJunkCleanActivity.excludedCachePaths.add("unchecked");
		try {
			// The cache row is labelled "unchecked" so it stays unselected, while the APK row is
			// selected; the button should delete only the APK.
			EventBus.getDefault().post(new JunkItemHolder(item(2, 10, "pkg.a", "unchecked", cache.getPath(), 2)));
			EventBus.getDefault().post(new JunkItemHolder(item(1, 10, null, "1.0", apk.getPath(), 2)));
			for (int done = 1; done <= 5; done++) {
				EventBus.getDefault().post(new CountHolder(done));
			}
			phone.settle(1);
		} finally {
			PaJunkCleanActivity.excludedCachePaths.remove("unchecked");
		}
		// The bottom button is present once the fifth CountHolder has shown the result page.
		phone.click("junk_clear_bottom_button");

		assertTrue(cache.exists());
		assertFalse(apk.exists());
	}

	@Test
	public void theCleanLeavesTheJunkScreenForTheCleaningScreen() {
		Phone phone = new Phone();
		phone.launch();
		PaJunkCleanActivity screen = (PaJunkCleanActivity) phone.click("fl_junk_clean_upper");
		opened = screen;
		// A static call that acts on the open junk screen: false leads to the cleaning screen and
		// closes the junk screen, while true, in a later test, leads to the finish page.
		PaJunkCleanActivity.openFinishPage(false);
		assertEquals(PaCleaningActivity.class, phone.settle(1).getClass());
		assertTrue(screen.isDestroyed());
	}

	@Test
	public void backingOutOfTheCleaningScreenOpensNoFinishPage() {
		Phone phone = new Phone();
		phone.launch();
		opened = phone.click("fl_junk_clean_upper");
		ShadowChoreographer.setPaused(true); // frames, and so animations, go on only as the phone's time passes
		// the unit as PaJunkCleanActivity puts it; its from-main flag is left out, as its hidden key is the unit's here
		phone.open(new Intent(phone.app, PaCleaningActivity.class)
				.putExtra(StringDecoder.decode(""), ((TextView) phone.find("unit")).getText().toString()));
		assertEquals(PaCleaningActivity.class, phone.current().getClass());
		phone.back();
		// Back from the cleaning screen returns to the junk screen, and it stays there through ten
		// units of phone time, so no finish page opens on the way.
		assertEquals(PaJunkCleanActivity.class, phone.settle(10).getClass());
	}

	@Test
	public void aRecentFullCleanGoesStraightToTheFinishPage() {
		Phone phone = new Phone();
		phone.launch();
		opened = phone.click("fl_junk_clean_upper");
		PaJunkCleanActivity.openFinishPage(true);
		assertEquals(PaCleanFinishActivity.class, phone.settle(1).getClass());
		// The finish page names the junk clean feature in its text.
		assertTrue(phone.texts().contains(phone.app.getString(R.string.junk_clean)));
	}

	@Test
	public void mergingJunkGroupMergesRowsOfOneFileOrPackage() {
		MergingJunkGroup group = new MergingJunkGroup();
		group.setData(new JunkStats());
		PlainJunk apk = new PlainJunk();
		apk.setData(item(1, 10, null, null, "/x/a.apk", 2));
		PlainJunk sameApk = new PlainJunk();
		sameApk.setData(item(1, 10, null, null, "/x/a.apk", 2));
		PackageListJunk r1 = new PackageListJunk();
		r1.setData(item(5, 5, "Gone", "pkg.gone", "/x/r1", 2));
		r1.getNames().add("/x/r1");
		PackageListJunk r2 = new PackageListJunk();
		r2.setData(item(5, 7, "Gone", "pkg.gone", "/x/r2", 2));
		PlainJunk target = new PlainJunk();
		JunkItem targetItem = item(10, 3, null, "ads", null, 2);
		targetItem.count = 4;
		targetItem.packageNames = new HashSet<>(Collections.singleton("/x/ad1"));
		target.setData(targetItem);
		PlainJunk moreTarget = new PlainJunk();
		JunkItem moreItem = item(10, 4, null, "ads", null, 2);
		moreItem.packageNames = new HashSet<>(Collections.singleton("/x/ad2"));
		moreTarget.setData(moreItem);
		for (BaseJunk junk : new BaseJunk[] {apk, sameApk, r1, r2, target, moreTarget}) {
			group.addJunk(junk);
		}
		// Worked numbers: both APK rows share /x/a.apk and count once (10); the pkg.gone rows
		// merge into r1, 5 + 7 = 12, with names /x/r1 and /x/r2; the two "ads" type-10 rows merge,
		// 3 + 4 = 7, with their path sets joined. That gives three rows and a total of 10 + 12 + 7
		// = 29.
		assertEquals(3, group.getJunks().size());
		assertEquals(Arrays.asList("/x/r1", "/x/r2"), r1.getNames());
		assertEquals(12, ((JunkItem) r1.getData()).size);
		assertEquals(new HashSet<>(Arrays.asList("/x/ad1", "/x/ad2")), targetItem.packageNames);
		assertEquals(29, ((JunkStats) group.getData()).totalSize);

		JunkSubGroup first = new JunkSubGroup();
		first.setData(item(2, 8, "pkg.app", "App", "/x/app/cache", 1));
		JunkSubGroup second = new JunkSubGroup();
		second.setData(item(2, 6, "pkg.app", "App", "/x/app/files/tmp", 1));
		group.addGroup(first);
		group.addGroup(second);
		// The two pkg.app subgroups merge into first, which keeps both folders as children and
		// sums 8 + 6 = 14, so only one row is added to the three.
		assertEquals(4, group.getJunks().size());
		assertEquals(2, first.getChildren().size());
		assertEquals(14, ((JunkItem) first.getData()).size);
	}

	@Test
	public void anApkInAWhitelistedFolderIsFound() {
		Phone phone = new Phone();
		// With true, isInList finds /x/keep among the listed folders and rejects /x/drop, which is
		// not listed.
		assertTrue(PackageCleaner.isInList(phone.app, "/x/keep", Arrays.asList("/x/other", "/x/keep"), true));
		assertFalse(PackageCleaner.isInList(phone.app, "/x/drop", Arrays.asList("/x/other", "/x/keep"), true));
	}
}
