/*
 * Turns a slot's ad waterfall into AdKeys: loadRecords reads the slot's database rows, falling
 * back to built-in items when there are none, and loadKeys converts each row, filling an empty
 * unit id from UnitIdResolver.
 */
package com.torteren.acce.ads.itdfl.config;

import com.torteren.acce.ads.efdsel.rules.ItemListBuilder;
import com.torteren.acce.ads.efdsel.rules.UnitIdResolver;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.db.AdDatabase;
import com.torteren.acce.ads.itdfl.db.AdRecord;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.main.PaApplication;

import java.util.ArrayList;

public class AdConfig {

	private static AdKey convert(final AdRecord rec) {

		AdKey key = new AdKey();
		key.setSource(rec.source);
		key.setFormat(rec.format);

		String id = rec.unitId;

		// An empty or missing unitId takes the source's default, e.g. a source 11 row with no id
		// gets the AdMob id.
		id = FormatUtils.isEmptyText(id) ? UnitIdResolver.resolveUnitId(rec)
				: id;

		key.setUnitId(id);

		return key;
	}

	public static ArrayList<AdRecord> loadRecords(final int slot) {
		ArrayList<AdRecord> itemList = null;
		try {
			AdDatabase db = new AdDatabase(PaApplication.appContext);
			itemList = db.queryRecords(slot);

			// fall back to built-in items when the database has none
			if (itemList == null || itemList.size() <= 0) {
				itemList = ItemListBuilder.buildItems(slot);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one in the fallback, gives null rather than a partial list.
			itemList = null;
		}

		return itemList;
	}

	public static ArrayList<AdKey> loadKeys(final int slot) {

		ArrayList<AdRecord> records = loadRecords(slot);

		ArrayList<AdKey> keys = null;

		// Null records stay null, so callers must handle null and not only an empty list.
		if (records != null) {
			keys = new ArrayList<AdKey>();
			for (AdRecord r : records) {
				keys.add(convert(r));
			}
		}

		return keys;
	}

}
