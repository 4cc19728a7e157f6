package com.torteren.acce.boost.commfg.util;

/**
 * A cache rule of the junk scan, one record of the rule file (ConfigCache.parseRule).
 */
public class CacheRule {

	public int id;
	/** the package the rule is for */
	public String packageName;
	public String name;
	/** the summary shown for what the rule finds */
	public String summary;
	/** the path or pattern */
	public String path;
	/** 1 = checked by default */
	public int checkFlag;
	/** 0 = a plain path */
	public int pathType;
	public String label;
}
