package com.torteren.acce.ads.itdfl.config;

import com.torteren.acce.ads.efdsel.rules.ItemListBuilder;
import com.torteren.acce.ads.efdsel.rules.MessageResolver;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.db.AdDatabase;
import com.torteren.acce.ads.itdfl.db.AdRecord;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.main.PaApplication;

import java.util.ArrayList;

public class AdConfig {

	private static AdKey convert(final AdRecord rec) {

		AdKey key = new AdKey();
		key.setSource(rec.showCount);
		key.setFormat(rec.weight);

		String id = rec.data;

		id = FormatUtils.isEmptyText(id) ? MessageResolver.resolveMessage(rec)
				: id;

		key.setUnitId(id);

		return key;
	}

	public static ArrayList<AdRecord> loadRecords(final int count) {
		ArrayList<AdRecord> itemList = null;
		try {
			AdDatabase db = new AdDatabase(PaApplication.appContext);
			itemList = db.queryRecords(count);

			// fall back to built-in items when the database has none
			if (itemList == null || itemList.size() <= 0) {
				itemList = ItemListBuilder.buildItems(count);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			itemList = null;
		}

		return itemList;
	}

	public static ArrayList<AdKey> loadItems(final int count) {

		ArrayList<AdRecord> itemList = loadRecords(count);

		ArrayList<AdKey> itemList2 = null;

		if (itemList != null) {
			itemList2 = new ArrayList<AdKey>();
			for (AdRecord r : itemList) {
				itemList2.add(convert(r));
			}
		}

		return itemList2;
	}

}
