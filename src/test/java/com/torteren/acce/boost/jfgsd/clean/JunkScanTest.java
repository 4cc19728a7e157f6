/*
 * Each test works on the scan model directly. The first builds a JunkScanner over three storage
 * roots and collects what it posts by subscribing this test object to the default EventBus. The
 * other two add rows to a MergingJunkGroup and check how it merges them and that a row can be
 * serialized. The subscription is held only around the scan calls, so found gets only this test's
 * finds.
 */
package com.torteren.acce.boost.jfgsd.clean;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.os.Environment;

import com.torteren.acce.boost.commfg.model.JunkItemHolder;
import com.torteren.acce.boost.commfg.util.CacheRule;
import com.torteren.acce.boost.jfgsd.model.JunkEntry;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.jfgsd.model.JunkStats;
import com.torteren.acce.boost.jfgsd.model.JunkSubGroup;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The junk scan's rule methods and the cache group that shows their finds. The scan threads never start here
 * (ScanInitializer waits for ConfigCache's hidden rule file), so the tests build JunkScanner as JunkCleaner.startScan
 * does and call its rule methods as its threads do. The hidden separators and wildcards are blank here, so a rule "."
 * names each folder right under a storage root that ends in "/".
 */
@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {

	private static final String PKG = "com.game.app";
	private final List<JunkItem> found = new ArrayList<>();

	@Subscribe
	public void onFound(JunkItemHolder holder) {
		found.add(holder.getItem());
	}

	/**
	 * Builds a type-2 item of size 10. fromRule sets deletable and a non-empty summary, which tell
	 * rule-found rows from per-app ones.
	 */
	private static JunkItem item(String pkg, String path, boolean fromRule) {
		JunkItem item = new JunkItem(2, null, 10, pkg, 1, true, "App", "App", path, null);
		item.deletable = fromRule;
		item.summary = fromRule ? "rule" : "";
		return item;
	}

	/** Adds a per-app cache row to the cache group as JunkCleanHandler does. */
	private static JunkSubGroup add(MergingJunkGroup cache, JunkItem item) {
		JunkSubGroup row = new JunkSubGroup();
		row.setData(item);
		row.setSelected(false);
		cache.addGroup(row);
		return row;
	}

	@Test
	public void aRuleFolderOnALaterStorageRootIsFound() throws Exception {
		File sd = Environment.getExternalStorageDirectory();
		File game = new File(sd, "gamecache");
		game.mkdirs();
		new FileOutputStream(new File(game, "data.bin")).close();
		File empty = new File(sd.getParentFile(), "sd-empty");
		empty.mkdirs();
		// In order: a folder that does not exist, an empty folder, then the real storage root.
		// Each ends in "/" so that the rule "." names the folders right under it, and only the
		// last root holds gamecache.
		List<String> roots = Arrays.asList(sd.getParent() + "/sd-missing/", empty.getPath() + "/", sd.getPath() + "/");
		CacheRule rule = new CacheRule();
		rule.packageName = PKG;
		rule.label = "Game";
		rule.path = ".";
		rule.pathType = 1;

		// Only the label map and the rule map carry entries, both keyed by PKG; every other
		// collection starts empty.
		JunkScanner scanner = new JunkScanner(RuntimeEnvironment.getApplication(), roots, new HashMap<>(), new HashSet<>(),
				new HashSet<>(), Collections.singletonMap(PKG, "Game"), Collections.singletonMap(PKG, Collections.singletonList(rule)),
				new HashMap<>());
		EventBus.getDefault().register(this);
		try {
			// Both rule passes run on this thread, one after the other, as the scan threads would
			// call them.
			scanner.scanRuleDirs();
			scanner.scanRuleFilesWithLabel(rule, PKG, "Game");
		} finally {
			EventBus.getDefault().unregister(this);
		}

		// Keeps only finds for the gamecache folder, reduced to "type package" so that their order
		// shows.
		List<String> seen = new ArrayList<>();
		for (JunkItem item : found) {
			if (item.path.equals(game.getAbsolutePath())) {
				seen.add(item.type + " " + item.packageName);
			}
		}
		// Exactly one type-2 find and then one type-5 find for the folder; a duplicate find from
		// another root would show up as an extra entry.
		assertEquals(Arrays.asList("2 " + PKG, "5 " + PKG), seen);
	}

	@Test
	public void aPerAppCacheRowListsEachFolderOnce() {
		MergingJunkGroup cache = new MergingJunkGroup();
		cache.setData(new JunkStats());
		// Three PKG rows (/x/a, then /x/b twice) and two com.other rows at /x/c; each run of rows
		// merges into the first row added for its package.
		JunkSubGroup app = add(cache, item(PKG, "/x/a", false));
		add(cache, item(PKG, "/x/b", false));
		add(cache, item(PKG, "/x/b", false));
		JunkSubGroup ruled = add(cache, item("com.other", "/x/c", true));
		add(cache, item("com.other", "/x/c", true));

		// Worked numbers: app holds /x/a and /x/b once each, so it has 2 children and size 10 + 10
		// = 20, and the repeated /x/b adds nothing; ruled holds /x/c once, with size 10.
		assertEquals(2, app.getChildren().size());
		assertEquals(1, ruled.getChildren().size());
		assertEquals(Collections.singletonList("/x/c"), ((JunkEntry) ruled.getChildren().get(0)).subPackages);
		assertEquals(20, ((JunkItem) app.getData()).size);
		assertEquals(10, ((JunkItem) ruled.getData()).size);
	}

	@Test
	public void aCacheRowWithItsIconCanBeSaved() throws Exception {
		// The 1x1 bitmap is passed as both the icon and the last constructor argument, so the
		// write below covers every bitmap field.
		Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		MergingJunkGroup cache = new MergingJunkGroup();
		cache.setData(new JunkStats());
		JunkSubGroup row = add(cache, new JunkItem(2, icon, 10, PKG, 1, true, "App", "App", "/x/a", icon));

		// Passes when writeObject throws no exception; the bytes written are discarded.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(row);
	}
}
