/*
 * Holds one row of the ad table: a key, a unit id and four integers, all zero unless the
 * three-argument constructor sets slot, source and format.
 */
package com.torteren.acce.ads.itdfl.db;

import com.torteren.acce.StringDecoder;

public class AdRecord {

	public String key = StringDecoder.decode("");

	public String unitId = "";
	public int slot;
	public int format;
	public int source;
	public int order;
	
	public AdRecord(){
		slot = 0;
		format = 0;
		source = 0;
		order = 0;
	}
	
	public AdRecord(final int slot, final int source, final int format){
		this.slot = slot;
		this.format = format;
		this.source = source;
		this.order = 0;
	}
}
