/*
 * Picks a fallback unit id from a record's source: the Facebook, AdMob and MoPub source groups
 * each get that network's built-in id, and any other source keeps the record's own unitId.
 */
package com.torteren.acce.ads.efdsel.rules;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.db.AdRecord;

public class UnitIdResolver {

	private static final String FACEBOOK_UNIT_ID = StringDecoder.decode("");
	private static final String ADMOB_UNIT_ID = StringDecoder.decode("");
	private static final String MOPUB_UNIT_ID = StringDecoder.decode("");

	// default unit id for a record that has none, by ad source (AdRecord.source)
	public static String resolveUnitId(AdRecord rec) {
		switch (rec.source) {
			case 2:
			case 8:
			case 12:
				return FACEBOOK_UNIT_ID;
			case 3:
			case 9:
			case 11:
			case 13:
				return ADMOB_UNIT_ID;
			case 14:
				return MOPUB_UNIT_ID;
			default:
				return rec.unitId;
		}
	}
}
