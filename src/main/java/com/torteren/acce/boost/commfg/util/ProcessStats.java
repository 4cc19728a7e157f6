package com.torteren.acce.boost.commfg.util;

/**
 * A cache rule of the junk scan, one record of the rule file (ConfigCache.parseRule).
 */
public class ProcessStats {

	public int pid;
	/** the package the rule is for */
	public String cmd;
	public String name;
	/** the summary shown for what the rule finds */
	public String user;
	/** the path or pattern */
	public String state;
	/** 1 = checked by default */
	public int priority;
	/** 0 = a plain path */
	public int nice;
	public String label;
}
