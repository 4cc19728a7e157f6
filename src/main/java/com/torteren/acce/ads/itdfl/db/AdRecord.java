package com.torteren.acce.ads.itdfl.db;

import com.torteren.acce.StringDecoder;

public class AdRecord {

	public String key = StringDecoder.decode("");

	public String data = "";
	public int priority;
	public int weight;
	public int showCount;
	public int clickCount;
	
	public AdRecord(){
		priority = 0;
		weight = 0;
		showCount = 0;
		clickCount = 0;
	}
	
	public AdRecord(final int priority, final int type, final int weight){
		this.priority = priority;
		this.weight = weight;
		this.showCount = type;
		this.clickCount = 0;
	}
}
