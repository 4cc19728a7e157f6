/*
 * Loads cleaning configuration from a bundled asset into in-memory maps and a list, and hands
 * those same live collections to callers. loadFromAssets copies the asset into app storage when
 * the data file or the marker file is missing or empty. It then reads the copy through
 * SystemInfoReader.readZipFile, clears every collection and parses four sections in a fixed order:
 * rules, app records, scan items and names. Each section starts with a header line whose third
 * field holds the number of lines that follow it. All of this runs while holding `lock`, which
 * getLock exposes so readers of the returned maps can wait for a load to finish.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.jfgsd.bean.ScanTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigCache {
	private static Object INSTANCE_LOCK = new Object();
	private static ConfigCache instance = null;
	private Object lock = new Object();
	private Map itemsByKey;
	private Map entriesByKey;

	private Map primaryRules;
	private Map secondaryRules;
	private Map extraMap;
	private Map spareMap;
	private List names;

	boolean loaded = false;

	public ConfigCache() {
		// The first ConfigCache built, whether by getInstance or by a direct `new`, becomes the
		// shared instance; later direct constructions do not replace it.
		if (instance == null)
			instance = this;

		primaryRules = new ConcurrentHashMap();
		entriesByKey = new ConcurrentHashMap();

		secondaryRules = new ConcurrentHashMap();
		extraMap = new ConcurrentHashMap();
		spareMap = new ConcurrentHashMap();
		itemsByKey = new ConcurrentHashMap();

		names = new ArrayList();
	}

	/**
	 * Creation is guarded by INSTANCE_LOCK so two threads cannot both see null and build separate
	 * instances.
	 */
	public static ConfigCache getInstance() {
		synchronized (INSTANCE_LOCK) {
			if (instance == null) {
				instance = new ConfigCache();
			}
		}
		return instance;
	}

	/**
	 * Expects at least four fields and ignores fields[0]; entries sharing a path are grouped, so
	 * two records with path "p" end up as a two-element list under "p".
	 */
	private void parseRecord(String[] fields) {
		AppEntry entry = new AppEntry();
		entry.appName = fields[1];
		entry.packageName = fields[2];
		entry.path = fields[3];

		if (this.entriesByKey.keySet().contains(entry.path)) {
			((List) this.entriesByKey.get(entry.path)).add(entry);
		} else {
			ArrayList entries = new ArrayList();
			entries.add(entry);
			this.entriesByKey.put(entry.path, entries);
		}
	}

	/**
	 * Needs seven fields, and fields 0, 5 and 6 must be integers or NumberFormatException
	 * propagates out of loadFromAssets. Rules with checkFlag 1 go to primaryRules and any other
	 * flag goes to secondaryRules, each grouped by package name.
	 */
	private void parseRule(String[] fields) {
		CacheRule rule = new CacheRule();
		rule.id = Integer.parseInt(fields[0]);
		rule.packageName = fields[1];
		rule.name = fields[2];
		rule.summary = fields[3];
		// The path's token prefix is resolved against this rule's own package name.
		rule.path = AppUtils.replaceTokenPrefix(fields[4],
				rule.packageName);
		// An empty summary gets a decoded default text so later readers never see an empty one.
		if (TextUtils.isEmpty(rule.summary)) {
			rule.summary = StringDecoder.decode("");
		}
		rule.checkFlag = Integer.parseInt(fields[5]);
		rule.pathType = Integer.parseInt(fields[6]);

		if (rule.checkFlag == 1) {
			List rules = (List) this.primaryRules.get(rule.packageName);
			if (primaryRules.keySet().contains(rule.packageName))
				rules.add(rule);
			else {
				ArrayList newRules = new ArrayList();
				newRules.add(rule);
				this.primaryRules.put(rule.packageName, newRules);
			}
		} else {
			List rules = (List) this.secondaryRules.get(rule.packageName);
			if (secondaryRules.keySet().contains(rule.packageName))
				rules.add(rule);
			else {
				ArrayList newRules = new ArrayList();
				newRules.add(rule);
				this.secondaryRules.put(rule.packageName, newRules);
			}
		}
	}

	public final void loadFromAssets(Context context) {
		long ruleCount = 0L;
		// Holding the lock for the whole load means readers synchronizing on getLock never see
		// half-cleared or half-filled collections.
		synchronized (lock) {
			File dataDir = new File(context.getFilesDir().getPath()
					+ StringDecoder.decode(""));
			if (!dataDir.exists()) {
				dataDir.mkdir();
			}
			File dataFile = new File(context.getFilesDir().getPath()
					+ StringDecoder.decode(""));
			File markerFile = new File(context.getFilesDir().getPath()
					+ StringDecoder.decode(""));
			AssetManager assetManager = context.getAssets();

			// The asset is copied when any one of the four checks holds, so a missing marker alone
			// triggers a fresh copy.
			if ((!dataFile.exists()) || (dataFile.length() <= 0L)
					|| (!markerFile.exists()) || (markerFile.length() <= 0L)) {
				try {
					dataFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}

				FileOutputStream out = null;
				InputStream input = null;
				try {
					out = new FileOutputStream(dataFile);
					String path = StringDecoder.decode("");
					input = assetManager.open(path);
					copyStream(input, out);
					out.close();
					out.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (input != null) {
							input.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
					}
				}
			}

			String fileContent = SystemInfoReader.getInstance()
					.readZipFile(dataFile.getPath());
			String[] lines = fileContent.split("\n");
			// Clearing happens only after the file is read, so a failure while reading leaves the
			// previous contents in place.
			this.primaryRules.clear();
			this.entriesByKey.clear();
			this.secondaryRules.clear();
			this.extraMap.clear();
			this.spareMap.clear();
			this.itemsByKey.clear();
			this.names.clear();
			// When the header fields do not match, ruleCount stays 0 and the rule loop does
			// nothing.
			String[] VERSION = lines[0].split("");
			if ((VERSION[0].equals(StringDecoder.decode("")))
					&& (VERSION[1].equals(StringDecoder.decode("")))) {
				try {
					ruleCount = Long.parseLong(VERSION[2]);
				} catch (Exception e) {
					// An unparsable count aborts the whole load; collections stay cleared and the
					// marker file is not created.
					return;
				}
			}

			// each section header gives the number of lines that follow it
			int end = (int) (ruleCount + 1);
			for (int k = 1; k < end; ++k) {
				String[] ruleFields = lines[k].split("");
				if (ruleFields.length != 7)
					continue;
				parseRule(ruleFields);
			}

			String[] APP = lines[end].split("");
			int recordIndex = end + 1;
			if ((APP[0].equals(StringDecoder.decode("")))
					&& (APP[1].equals(StringDecoder.decode("")))) {
				try {
					end = (int) (recordIndex + Long.parseLong(APP[2]));
				} catch (Exception e) {
					return;
				}
			}

			for (; recordIndex < end; ++recordIndex) {
				String[] recordFields = lines[recordIndex].split("");

				if (recordFields.length != 4)
					continue;
				parseRecord(recordFields);
			}

			String[] ITEM = lines[end].split("");
			int itemIndex = end + 1;
			if ((ITEM[0].equals(StringDecoder.decode("")))
					&& (ITEM[1].equals(StringDecoder.decode("")))) {
				try {
					end = (int) (itemIndex + Long.parseLong(ITEM[2]));
				} catch (Exception e) {
					return;
				}
			}

			for (; itemIndex < end; ++itemIndex) {
				String[] itemFields = lines[itemIndex].split("");
				if (itemFields.length != 2)
					continue;
				// Items are keyed by name, so a later line with the same name replaces the earlier
				// one.
				ScanTarget item = new ScanTarget(itemFields[0],
						itemFields[1]);
				this.itemsByKey.put(item.name, item);
			}
			String[] DATADIR = lines[end].split("");
			int dirIndex = end + 1;
			if ((DATADIR[0].equals(StringDecoder.decode("")))
					&& (DATADIR[1].equals(StringDecoder.decode("")))) {
				try {
					end = (int) (dirIndex + Long.parseLong(DATADIR[2]));
				} catch (Exception e) {
					return;
				}
			}

			for (; dirIndex < end; ++dirIndex) {
				String[] dirFields = lines[dirIndex].split("");
				// Only the first field of each line is kept, and there is no field-count check in
				// this section.
				this.names.add(dirFields[0]);
			}
			try {
				// The marker is created only after every section has parsed without an early
				// return.
				markerFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	protected final void copyStream(InputStream input,
			OutputStream output) throws IOException {
		// Copies in 1000-byte chunks until read returns -1 at end of stream.
		byte[] buffer = new byte[1000];
		for (int read = input.read(buffer); read > 0; read = input
				.read(buffer))
			output.write(buffer, 0, read);
	}

	/**
	 * The getters return the live fields, which the next loadFromAssets clears and refills in
	 * place; callers can synchronize on getLock while reading them.
	 */
	public final List getNames() {
		return this.names;
	}

	public final Map getPrimaryRules() {
		return primaryRules;
	}

	public final Map getEntriesByKey() {
		return entriesByKey;
	}

	public final Object getLock() {
		return lock;
	}

	public final Map getItemsByKey() {
		return itemsByKey;
	}
}
